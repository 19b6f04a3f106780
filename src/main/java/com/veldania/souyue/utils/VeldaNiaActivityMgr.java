/*
 * Tracks live activities through lifecycle callbacks: each is appended when created and removed
 * when destroyed, so the list stays in creation order. exit and goHome finish activities from the
 * newest down to a start index. Only the created and destroyed callbacks do anything.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first (MainApplication registers it for their lifecycle).
 */
public class VeldaNiaActivityMgr implements Application.ActivityLifecycleCallbacks {

    private static final VeldaNiaActivityMgr INSTANCE = new VeldaNiaActivityMgr();

    private final List<Activity> open = new ArrayList<Activity>();

    public static VeldaNiaActivityMgr getInstance() {
        return INSTANCE;
    }

    /** Closes every screen. */
    public void exit() {
        finishFrom(0);
    }

    /** Closes every screen above the oldest one, the home screen. */
    public void goHome() {
        finishFrom(1);
    }

    /**
     * Walks from the end so the newest screen finishes first. finish only schedules destruction,
     * so onActivityDestroyed removes the entries later and the indexes don't shift during the
     * loop. With an empty list, or with only one screen for goHome, nothing runs.
     */
    private void finishFrom(int first) {
        for (int i = open.size() - 1; i >= first; i--) {
            open.get(i).finish();
        }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        open.add(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        open.remove(activity);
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
}
