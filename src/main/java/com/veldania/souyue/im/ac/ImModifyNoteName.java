/*
 * Checks an edited note name when save is tapped and, if it passes, asks the messaging service to
 * store it and hands it back to the caller. The field starts with the current name from the
 * intent. Nothing is stored until save passes, and leaving any other way sets no result.
 */
package com.veldania.souyue.im.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.im.services.ImserviceHelp;
import com.veldania.souyue.ui.SouYueToast;

/**
 * Changes a friend's note name (extras "ImModifyNoteName": the name now, "user_id": the friend's
 * chat id); the new name is saved and handed back under "ImModifyNoteName".
 */
public class ImModifyNoteName extends RightSwipeActivity {

    /**
     * Longest name accepted, counted in chars after trimming: 16 passes, 17 is refused.
     */
    private static final int MAX_LENGTH = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_modify_note_name);
        setCanRightSwipe(true);
        ((TextView) findView(R.id.activity_bar_title)).setText(R.string.im_modify_notename);
        final EditText edit = (EditText) findView(R.id.im_note_name_edit);
        edit.setText(getIntent().getStringExtra("ImModifyNoteName"));
        findView(R.id.im_note_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edit.getText().toString().trim();
                // The length is checked after trimming, so a name of only spaces counts as empty.
                if (name.length() == 0) {
                    SouYueToast.makeText(ImModifyNoteName.this, R.string.notename_no_empty, Toast.LENGTH_SHORT).show();
                } else if (name.length() > MAX_LENGTH) {
                    SouYueToast.makeText(ImModifyNoteName.this, R.string.notename_length_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Op 3 sets the note name; it needs no nickname or avatar, so both go as null.
                    // A missing "user_id" is sent as 0.
                    ImserviceHelp.getInstance().im_userOp(3,
                            getIntent().getLongExtra("user_id", 0), null, null, name);
                    // The trimmed name goes back under the same key the caller passed the old name
                    // in.
                    setResult(RESULT_OK, new Intent().putExtra("ImModifyNoteName", name));
                    finish();
                }
            }
        });
    }
}
