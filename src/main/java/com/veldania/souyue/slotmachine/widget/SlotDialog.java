/*
 * Abstract Dialog base that adds no behavior of its own: its three constructors pass their
 * arguments straight to Dialog, and each subclass must supply getContentText to report the text it
 * displays.
 */
package com.veldania.souyue.slotmachine.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class SlotDialog extends Dialog {

    public SlotDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SlotDialog(Context context, int theme) {
        super(context, theme);
    }

    public SlotDialog(Context context) {
        super(context);
    }

    /**
     * dialog text
     */
    public abstract String getContentText();

}
