package com.veldania.souyue.uikit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.utils.SYUserManager;

/**
 * Asks a user who isn't logged in to confirm going on; OK runs the listener. Type 0 also offers
 * Cancel, type 1 only OK.
 */
public class LoginAlert extends AlertDialog {

    /**
     * Kept so that show() can run OK's action without showing the dialog.
     */
    private final DialogInterface.OnClickListener listener;

    public LoginAlert(Activity activity, DialogInterface.OnClickListener listener) {
        // The login tip, with OK and Cancel.
        this(activity, listener, R.string.login_tip, 0);
    }

    public LoginAlert(Activity activity, DialogInterface.OnClickListener listener, int message, int type) {
        this(activity, listener, message, type, R.string.alert_title);
    }

    public LoginAlert(Activity activity, DialogInterface.OnClickListener listener, int message, int type,
            int title) {
        super(activity);
        this.listener = listener;
        setTitle(title);
        setMessage(activity.getString(message));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ok), listener);
        // Any type but 0 gets OK alone.
        if (type == 0) {
            setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
        }
    }

    /** A signed-in (registered) user isn't asked: OK's action runs at once. */
    @Override
    public void show() {
        // A null type (nobody signed in) or "0" (a guest) shows the dialog.
        if ("1".equals(SYUserManager.getInstance().getUserType())) {
            // The dialog is passed as the DialogInterface although it was never shown. listener
            // must not be null here.
            listener.onClick(this, BUTTON_POSITIVE);
        } else {
            super.show();
        }
    }
}
