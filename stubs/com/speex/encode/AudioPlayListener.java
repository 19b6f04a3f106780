// Stand-in for the voice codec's playback listener.
package com.speex.encode;

import android.view.View;

public interface AudioPlayListener {

    void onDisplayPreparing(View voiceView);

    void onDisplayingStart(long curTime, long totalTime, View voiceView);

    void onDisplayingPause(long curTime, long totalTime, View voiceView);

    void onDisplayingEnd(long curTime, long totalTime, View voiceView);
}
