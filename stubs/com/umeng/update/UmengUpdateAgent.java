// Stand-in for the update SDK's agent. There is no update service here: every check answers
// "no update" (status 1) to the listener, on the main thread after the call returns, as the SDK's
// asynchronous check does. So no dialog is shown and no download starts.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener in place when the answer arrives gets it.
                if (updateListener != null) {
                    updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
                }
            }
        });
    }

    /**
     * Ignored; in the SDK, false suppresses its own update dialog.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
    }
}
