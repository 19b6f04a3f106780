package com.veldania.souyue.ent;

import android.app.Activity;

import java.util.Stack;

/**
 * The enterprise section's open activities, the latest on top.
 */
public class AppManager {

	private static final AppManager INSTANCE = new AppManager();

	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activityStack.push(activity);
	}

	/** Takes the activity off the stack and finishes it unless it is finishing already. */
	public void finishActivity(Activity activity) {
		// remove does nothing if the activity was never added. The activity is still finished.
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
