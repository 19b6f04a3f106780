/*
 * Builds the messaging dialog from values gathered on a Builder, one setter call at a time.
 * create() loads the im_dialog layout and hides the title, message or text box whose value was
 * never set. It then wires the two buttons. The confirm button calls the listener with this dialog
 * and then dismisses it. The cancel button only cancels. Values are read when create() runs, so
 * setters called after that have no effect on a dialog already built.
 */
package com.veldania.souyue.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;

/**
 * The messaging corner's dialog: a title, a message or a text box, and a confirm and a cancel
 * button. The confirm button hands the typed text to its listener as the clicked view's tag.
 */
public class ImDialog extends Dialog {

    public ImDialog(Context context) {
        // Every ImDialog uses the im_dialog style, whichever constructor path built it.
        super(context, R.style.im_dialog);
    }

    public static class Builder {

        public interface ImDialogInterface {
            void onClick(DialogInterface dialog, View v);
        }

        /**
         * Resolves the resource ids passed to the int overloads, and becomes the context of the
         * dialog that create() makes.
         */
        private final Context context;
        private String title;
        private String message;
        private String editHint;
        private String positiveText;
        private ImDialogInterface positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            // The id is turned into text right away, so the string is fixed in the language active
            // at this call.
            this.title = context.getString(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Shows a text box with this hint. */
        public Builder setEditMsg(String hint) {
            // Any non-null hint keeps the text box visible, even an empty one; leaving it null
            // makes create() hide the box.
            this.editHint = hint;
            return this;
        }

        public Builder setEditMsg(int hint) {
            return setEditMsg(context.getString(hint));
        }

        public Builder setPositiveButton(String text, ImDialogInterface listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, ImDialogInterface listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public ImDialog create() {
            final ImDialog dialog = new ImDialog(context);
            dialog.setContentView(R.layout.im_dialog);
            // A title or message left null hides its view rather than showing blank text.
            show((TextView) dialog.findViewById(R.id.im_dialog_title), title);
            show((TextView) dialog.findViewById(R.id.im_dialog_msg), message);
            final EditText edit = (EditText) dialog.findViewById(R.id.im_dialog_edit);
            if (editHint != null) {
                edit.setHint(editHint);
            } else {
                // The confirm click still reads this hidden box, so its listener gets whatever
                // text the box holds.
                edit.setVisibility(View.GONE);
            }
            Button ok = (Button) dialog.findViewById(R.id.im_dialog_ok);
            ok.setText(positiveText);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set before the listener runs, so the listener can read the typed
                    // text through v.getTag().
                    v.setTag(edit.getText().toString());
                    positiveListener.onClick(dialog, v);
                    // Dismissal comes after the listener returns, so the listener still sees the
                    // dialog showing.
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.im_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() runs any cancel listener set on the dialog and then dismisses it;
                    // the confirm listener is not called.
                    dialog.cancel();
                }
            });
            return dialog;
        }

        /**
         * Only null hides the view; an empty string stays visible as an empty line.
         */
        private static void show(TextView view, String text) {
            if (text != null) {
                view.setText(text);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
