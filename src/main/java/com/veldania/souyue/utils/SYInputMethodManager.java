package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard of one screen.
 */
public class SYInputMethodManager {

    private final Activity activity;

    public SYInputMethodManager(Activity activity) {
        this.activity = activity;
    }

    /** Hides the keyboard, if the screen's focused view has it open. */
    public void hideSoftInput() {
        View focus = activity.getCurrentFocus();
        // With no focused view nothing is done. Flag 0 hides the keyboard even when the user
        // opened it.
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
