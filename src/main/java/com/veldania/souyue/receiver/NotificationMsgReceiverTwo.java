package com.veldania.souyue.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.utils.SYSharedPreferences;

/**
 * Hears the push service name this device's client id (extra "clientId") and keeps it.
 */
public class NotificationMsgReceiverTwo extends BroadcastReceiver {

    /**
     * onReceive and getClientId must use the same key; renaming it loses the id kept under the old
     * one.
     */
    private static final String KEY_CLIENT_ID = "push_client_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String clientId = intent.getStringExtra("clientId");
        // A broadcast without the extra leaves the kept id as it was instead of clearing it.
        if (clientId != null) {
            SYSharedPreferences.getInstance().putString(KEY_CLIENT_ID, clientId);
        }
    }

    /** The id the push service gave, or null before it has given one. */
    public static String getClientId() {
        return SYSharedPreferences.getInstance().getString(KEY_CLIENT_ID, null);
    }
}
