/*
 * Runs ConnectionManager's connect and upload against a CollectorStandIn collector, whose address
 * replaces the static HttpUtils.baseUrl for each test, and against a closed local port. Each test
 * checks the requests the collector saw, whether the manager ends up connected, and which
 * connection events the listener from setUp recorded. The expected outcomes are a refused key, a
 * config with no size class, and an unreachable collector.
 */
package com.networkbench.agent.impl.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.networkbench.agent.impl.AgentConfig;
import com.networkbench.agent.impl.http.HttpUtils;
import com.networkbench.collector.CollectorStandIn;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    /**
     * Every onConnected and onDisconnected event lands here, so an empty list proves no event
     * fired.
     */
    private final List<ConnectionEvent> events = new ArrayList<ConnectionEvent>();
    private ConnectionManager manager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The agent-wide config gets the context and the license key; the collector refuses
        // "unregistered", as the first test shows.
        AgentConfig.getInstance().setContext(context);
        AgentConfig.getInstance().setLicenseKey("unregistered");
        // Fully qualified because a second AgentConfig class in the impl package is imported; this
        // one holds the manager's own app name and size class.
        com.networkbench.agent.impl.connection.AgentConfig config = new com.networkbench.agent.impl.connection.AgentConfig();
        config.setAppName("app");
        config.setSizeClass(SizeClass.NORMAL);
        manager = new ConnectionManager(context, config);
        manager.addListener(new ConnectionListener() {
            public void onConnected(ConnectionEvent event) {
                events.add(event);
            }

            public void onDisconnected(ConnectionEvent event) {
                events.add(event);
            }
        });
    }

    @After
    public void tearDown() {
        // baseUrl is static, so it is cleared after each test to keep one test's collector address
        // out of the next.
        HttpUtils.baseUrl = null;
    }

    @Test
    public void anUnknownKeyIsRefusedSoNothingConnectsOrUploads() throws Exception {
        CollectorStandIn collector = new CollectorStandIn();
        try {
            HttpUtils.baseUrl = collector.getUrl();
            manager.connect();
            assertFalse(manager.isConnected());
            // The upload connects first; refused again, the agent stays disabled and sends no data.
            manager.upload(1.0, new ArrayList<Metric>(), new ArrayList<ErrorTrace>());

            List<CollectorStandIn.Call> calls = collector.getCalls();
            // Two initMobileApp calls: one from connect and one from the connect that upload makes
            // first; a refused key makes no data upload.
            assertEquals(2, calls.size());
            for (CollectorStandIn.Call call : calls) {
                assertEquals("initMobileApp", call.type);
                assertEquals("unregistered", call.licenseKey);
                // The app name is element 1 of the request body's "app" array.
                assertEquals("app", new JSONObject(call.body).getJSONArray("app").getString(1));
            }
            assertFalse(manager.isConnected());
            assertTrue(events.isEmpty());
        } finally {
            collector.stop();
        }
    }

    @Test
    public void aConfigWithoutASizeClassConnectsWithoutOne() throws Exception {
        CollectorStandIn collector = new CollectorStandIn();
        try {
            HttpUtils.baseUrl = collector.getUrl();
            new ConnectionManager(RuntimeEnvironment.getApplication(), new com.networkbench.agent.impl.connection.AgentConfig())
                    .connect();
            // Element 7 of the "dev" array is where the size class goes; with a default config it
            // has no "size" key.
            JSONObject size = new JSONObject(collector.getCalls().get(0).body).getJSONArray("dev").getJSONObject(7);
            assertFalse(size.has("size"));
        } finally {
            collector.stop();
        }
    }

    @Test
    public void anUnreachableCollectorFailsTheConnectAndLeavesTheState() throws Exception {
        // Binding port 0 gets a free loopback port and closing it leaves nothing listening there,
        // so the connect is refused with a ConnectException.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        HttpUtils.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        try {
            manager.connect();
            fail();
        } catch (NetworkException e) {
            // connect wraps the ConnectException in a NetworkException.
            assertTrue(e.getCause() instanceof ConnectException);
        }
        // A failed connect leaves the manager unconnected and sends no events.
        assertFalse(manager.isConnected());
        assertTrue(events.isEmpty());
    }
}
