package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.activity.SearchActivity;

/**
 * Opens screens that several places open the same way.
 */
public class IntentUtil {

    /** Opens the search screen; the caller sets the transition. */
    public static void openSearchActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity.
        context.startActivity(new Intent(context, SearchActivity.class));
    }
}
