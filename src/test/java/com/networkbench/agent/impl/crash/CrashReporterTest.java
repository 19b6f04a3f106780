package com.networkbench.agent.impl.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.networkbench.agent.impl.AgentConfig;
import com.networkbench.agent.impl.http.HttpUtils;
import com.networkbench.collector.CollectorStandIn;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void anUncaughtCrashIsStoredAndSentAndThePreviousHandlerStillRuns() throws Exception {
        CollectorStandIn collector = new CollectorStandIn();
        // The current default handler is saved and replaced with one that records the throwable,
        // so the test can check that CrashHandler passes crashes on. The finally block restores
        // the saved handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] passedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                passedOn[0] = e;
            }
        });
        String crash = "java.lang.IllegalStateException: boom";
        try {
            Context context = RuntimeEnvironment.getApplication();
            AgentConfig.getInstance().setContext(context);
            // This key comes back as the token query value checked below.
            AgentConfig.getInstance().setDiagnosticsKey("unregistered");
            HttpUtils.baseUrl = collector.getUrl();
            CrashHandler.register(new CrashReporter());
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    throw new IllegalStateException("boom");
                }
            });
            thread.start();
            // The uncaught-exception handler runs on the dying thread itself, so once join
            // returns, the checks below see what it recorded.
            thread.join();

            assertEquals(crash, passedOn[0].toString());
            File[] saved = context.getCacheDir().listFiles();
            assertEquals(1, saved.length);
            Properties record = new Properties();
            record.load(new FileInputStream(saved[0]));
            assertEquals(crash, record.getProperty("reason"));
            // $2 is this class's second anonymous class, the Runnable that throws; $1 is the
            // recording handler.
            assertTrue(record.getProperty("sourceLine").startsWith(getClass().getName() + "$2.run:"));

            CollectorStandIn.Call call = collector.getCalls().get(0);
            assertEquals("mobileDiagnosticsData", call.type);
            assertEquals("token=unregistered", call.query);
            JSONObject sent = new JSONArray(call.body).getJSONObject(0);
            assertEquals(crash, sent.getString("message"));
            assertTrue(sent.getString("log").contains("at " + getClass().getName() + "$2.run"));
        } finally {
            // Static state is reset so that later tests don't inherit this test's handler or the
            // collector URL.
            Thread.setDefaultUncaughtExceptionHandler(before);
            HttpUtils.baseUrl = null;
            collector.stop();
        }
    }

    @Test
    public void aCrashSeenASecondTimeIsSentAgain() throws Exception {
        CollectorStandIn collector = new CollectorStandIn();
        try {
            AgentConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
            AgentConfig.getInstance().setDiagnosticsKey("unregistered");
            HttpUtils.baseUrl = collector.getUrl();
            CrashReporter reporter = new CrashReporter();
            Throwable boom = new IllegalStateException("again");
            reporter.onCrash(Thread.currentThread(), boom, 1000L);
            reporter.onCrash(Thread.currentThread(), boom, 2000L);
            assertEquals(2, collector.getCalls().size());
        } finally {
            HttpUtils.baseUrl = null;
            collector.stop();
        }
    }
}
