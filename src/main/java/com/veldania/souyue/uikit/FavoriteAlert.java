/*
 * Builds a two-button confirmation dialog from string resources; the caller's listener is attached
 * only to the positive button.
 */
package com.veldania.souyue.uikit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldania.liuchenghua02.R;

/**
 * Asks whether to add the page to the favourites; OK runs the listener.
 */
public class FavoriteAlert extends AlertDialog {

    public FavoriteAlert(Activity activity, DialogInterface.OnClickListener listener) {
        super(activity);
        setTitle(R.string.alert_title);
        setMessage(activity.getString(R.string.favorite_tips));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ok), listener);
        // The cast picks the listener overload of setButton, because a bare null would also match
        // the Message overload; with no listener, Cancel only closes the dialog.
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
