// Stand-in for the voice codec's clip loader and player. There is no Speex decoder here: nothing
// is loaded, and a clip asked to play ends at once with nothing played.
package com.speex.encode;

import android.view.View;

public class AudioLoader {

    private static final AudioLoader INSTANCE = new AudioLoader();

    public static AudioLoader getInstance() {
        return INSTANCE;
    }

    public void loadAudio(String url) {
    }

    public void display(String url, View voiceView, AudioPlayListener listener) {
        listener.onDisplayingEnd(0, 0, voiceView);
    }
}
