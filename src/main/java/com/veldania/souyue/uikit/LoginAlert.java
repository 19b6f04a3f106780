package com.veldania.souyue.uikit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldania.liuchenghua02.R;

/**
 * Asks a user who isn't logged in to confirm going on; OK runs the listener. Type 0 also offers
 * Cancel, type 1 only OK.
 */
public class LoginAlert extends AlertDialog {

    public LoginAlert(Activity activity, DialogInterface.OnClickListener listener) {
        this(activity, listener, R.string.login_tip, 0);
    }

    public LoginAlert(Activity activity, DialogInterface.OnClickListener listener, int message, int type) {
        this(activity, listener, message, type, R.string.alert_title);
    }

    public LoginAlert(Activity activity, DialogInterface.OnClickListener listener, int message, int type,
            int title) {
        super(activity);
        setTitle(title);
        setMessage(activity.getString(message));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ok), listener);
        if (type == 0) {
            setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
        }
    }
}
