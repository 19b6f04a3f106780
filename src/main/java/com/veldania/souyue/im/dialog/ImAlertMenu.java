package com.veldania.souyue.im.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.veldania.liuchenghua02.R;

/**
 * The menu that slides up from the bottom of a friend's profile: send them as a card, delete the
 * friend, change the note name, cancel. The item tapped goes to the listener.
 */
public class ImAlertMenu {

    public interface OnAlertClick {
        void onClick(View v);
    }

    public static void showAlert(Activity activity, final OnAlertClick listener,
            DialogInterface.OnCancelListener onCancel) {
        final Dialog dialog = new Dialog(activity, R.style.im_alert_style);
        dialog.setContentView(R.layout.im_alert_menu);
        // Placed at the bottom of the window. The style's animation does the slide.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.im_alert_anim);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item closes the menu first, Cancel included.
                dialog.dismiss();
                // Cancel only closes the menu. dismiss() does not run the cancel listener, so
                // onCancel is not called either.
                if (v.getId() != R.id.im_alert_ids_cancel) {
                    // The listener gets the tapped view and must tell the items apart by id.
                    listener.onClick(v);
                }
            }
        };
        for (int id : new int[] { R.id.im_alert_ids_send, R.id.im_alert_ids_del,
                R.id.im_alert_ids_bz, R.id.im_alert_ids_cancel }) {
            dialog.findViewById(id).setOnClickListener(click);
        }
        // Runs only when the dialog is cancelled, such as by Back, not when an item is tapped.
        dialog.setOnCancelListener(onCancel);
        dialog.show();
    }
}
