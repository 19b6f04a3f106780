// Stand-in for the push SDK's service and its controls. There is no push server here: the service
// that starts and stops is an empty one, and sound and test mode are accepted and do nothing.
package com.tuita.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    public static void setEnableSound(Context context, boolean enable) {
    }

    public static void setTest(Context context, int mode) {
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, PushService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
