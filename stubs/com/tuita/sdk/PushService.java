// Stand-in for the push SDK's service controls. There is no push server here, so nothing starts,
// stops or rings: each call is accepted and does nothing.
package com.tuita.sdk;

import android.content.Context;

public class PushService {

    public static void setEnableSound(Context context, boolean enable) {
    }

    public static void setTest(Context context, int mode) {
    }

    public static void startService(Context context) {
    }

    public static void stopService(Context context) {
    }
}
