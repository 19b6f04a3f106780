package com.veldania.souyue.bases;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.utils.SYSharedPreferences;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends FragmentActivity {

    /** The settings store; SettingActivity reads it without fetching it first. */
    protected SYSharedPreferences sysp = SYSharedPreferences.getInstance();
    /** The screen's loading panel, for screens that have one. */
    protected ProgressBarHelper pbHelp;

    /**
     * Same as findViewById. Callers cast the View themselves, and it is null when the layout has
     * no such id.
     */
    public View findView(int id) {
        return findViewById(id);
    }
}
