/*
 * Checks how HttpUtils picks a proxy for its shared static httpClient, which the test reads and
 * resets through reflection. Each case fakes an active mobile network with a given APN and
 * connection state. It then clears the field so that getInstance builds a new client, and reads
 * that client's default-proxy parameter.
 */
package com.networkbench.agent.impl.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Field;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void aWapApnGetsItsCarrierProxyOnlyWhileTheNetworkIsDown() throws Exception {
        Field client = HttpUtils.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        try {
            assertEquals(new HttpHost("10.0.0.172", 80), proxyFor("cmwap", NetworkInfo.State.DISCONNECTED, client));
            assertNull(proxyFor("ctwap", NetworkInfo.State.CONNECTED, client));
        } finally {
            // The next user builds a client for its own network.
            client.set(null, null);
        }
    }

    /** Builds the shared client afresh on a mobile network with this APN and state; no request is made. */
    private static Object proxyFor(String apn, NetworkInfo.State state, Field client) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, state);
        // The type name is set through reflection because ShadowNetworkInfo.newInstance takes no
        // name argument.
        ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
        shadowOf(info).setExtraInfo(apn);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // Clearing the field first makes getInstance build a client for the network just faked,
        // not return one built earlier.
        client.set(null, null);
        HttpUtils.getInstance(context);
        // DefaultHttpClient keeps the route's default proxy under this key; null means the client
        // connects directly.
        return ((DefaultHttpClient) client.get(null)).getParams().getParameter("http.route.default-proxy");
    }
}
