/*
 * Both getters ask ConnectivityManager for the active network and read its type or subtype,
 * returning -1 when no network is active.
 */
package com.networkbench.agent.impl.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network as ConnectivityManager numbers it (1 is wifi), -1 when there is none.
 */
public class NetworkUtils {
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    public static int getNetworkSubtype(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getSubtype();
    }

    /**
     * This lookup runs again on every call, so a type and a subtype fetched one after the other
     * can disagree if the network changes in between.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
