package com.veldania.souyue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.androidquery.util.AQUtility;
import com.veldania.souyue.im.aidl.ImAidlService;
import com.veldania.souyue.utils.VeldaNiaActivityMgr;

/**
 * The application: one instance, reachable from anywhere through {@link #getInstance()}.
 */
public class MainApplication extends Application {

    /**
     * null until onCreate has run.
     */
    private static MainApplication instance;

    /** Whether the bottom ad strip of the subscription pages still shows; its close button clears it. */
    public static boolean srpRecAd = true;

    /** What the user has typed into a comment box and not yet sent. */
    public static String inputContents = "";

    /** The bound messaging service, while the home screen holds it. */
    public ImAidlService imService;

    /**
     * Changed only by the lifecycle callbacks below, which run on the main thread.
     */
    private int liveActivities;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so everything started below can already reach getInstance().
        instance = this;
        // The network check of the services that start before any screen's AQuery.
        AQUtility.setContext(this);
        // Lifecycle callbacks see only activities created after they are registered, which is why
        // this happens here, before any screen opens.
        registerActivityLifecycleCallbacks(VeldaNiaActivityMgr.getInstance());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Counted on create and destroy rather than start and stop, so a screen in the
                // background still counts as open.
                liveActivities++;
            }

            public void onActivityDestroyed(Activity activity) {
                liveActivities--;
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Whether any of the app's screens is open. */
    public boolean isRunning() {
        return liveActivities > 0;
    }
}
