/*
 * Builds an alert dialog in code rather than from a layout: a RelativeLayout holding a message
 * TextView, with one, two or three buttons placed below it at scaled offsets. init creates the
 * message area once, in the constructor; startShow shows the dialog, sizes its window and creates
 * the buttons; notifyChageShow later swaps the message, listener and button texts, creating only
 * the buttons that are missing. One View.OnClickListener is shared by all buttons, and they can be
 * told apart by their FLAG ids.
 */
package com.veldania.souyue.slotmachine.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.slotmachine.util.EnvConfig;

/**
 * alert dialog with one to three buttons
 */
public class TigerGameAlert extends AlertDialog {
    /**
     * These values are the view ids given to the buttons, so a listener can compare View.getId()
     * with them to learn which button was pressed.
     */
    public static final int FLAG_LEFT_BUTTON = 101;
    public static final int FLAG_MIDDLE_BUTTON = 102;
    public static final int FLAG_RIGHT_BUTTON = 103;

    private Context ctx;
    /**
     * A single listener set on every created button; startShow and notifyChageShow replace it
     * before binding it.
     */
    private View.OnClickListener mOnClicklistener;
    private TextView alert_content;
    private Button leftbtn;
    private Button middlebtn;
    private Button rightbtn;
    private RelativeLayout parent_content;

    public TigerGameAlert(Context context) {
        super(context, R.style.dialog_alert);
        init();
    }

    public TigerGameAlert(Context context, int theme) {
        super(context, theme);
        init();
    }

    /**
     * Builds the message area once. Its height of 145 scaled units matches the top margin that
     * addBtnView gives buttons, so the buttons sit directly below the text.
     */
    private void init() {
        ctx = getContext();
        parent_content = new RelativeLayout(ctx);
        parent_content.setBackgroundResource(R.drawable.tg_alert_bg);
        parent_content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        alert_content = new TextView(ctx);
        alert_content.setId(543);
        alert_content.setTextColor(0xFF696868);
        alert_content.setTextSize(19f);
        alert_content.setPadding(EnvConfig.convertAdaptWidthInt(36), EnvConfig.convertAdaptWidthInt(40),
                EnvConfig.convertAdaptWidthInt(36), EnvConfig.convertAdaptWidthInt(30));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                EnvConfig.convertAdaptHeightInt(145));
        parent_content.addView(alert_content, lp);
    }

    /**
     * Each button is 150 by 60 scaled units. left is already in pixels, so callers convert it with
     * EnvConfig before passing it.
     */
    private void addBtnView(Button btn, int left) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(EnvConfig.convertAdaptWidthInt(150),
                EnvConfig.convertAdaptHeightInt(60));
        lp.leftMargin = left;
        lp.topMargin = EnvConfig.convertAdaptHeightInt(145);
        parent_content.addView(btn, lp);
    }

    private Button crateButton(int id, String text, int drawableResid) {
        Button btn = new Button(ctx);
        btn.setId(id);
        btn.setText(text);
        btn.setTextSize(15f);
        btn.setBackgroundResource(drawableResid);
        // Gray-background buttons get dark gray text; yellow and blue ones get white text.
        if (drawableResid == R.drawable.tg_btn_gray_selector) {
            btn.setTextColor(0xFF6A6A6A);
        } else {
            btn.setTextColor(Color.WHITE);
        }

        return btn;
    }

    /**
     * Resolves each button text resource to a String and delegates; the message resid is resolved
     * in the next overload.
     */
    public void startShow(int resid, View.OnClickListener onClicklistener, int... textResIds) {
        int length = textResIds.length;
        String[] btnTexts = new String[length];
        for (int i = 0; i < length; i++) {
            btnTexts[i] = ctx.getString(textResIds[i]);
        }
        startShow(resid, onClicklistener, btnTexts);
    }

    public void startShow(int resid, View.OnClickListener onClicklistener, String... texts) {
        startShow(ctx.getString(resid), onClicklistener, texts);
    }

    public void startShow(String resid, View.OnClickListener onClicklistener, String... texts) {
        // The dialog is shown first. Its window then gets the custom root view and a size of 560
        // by 320 scaled units.
        show();
        mOnClicklistener = onClicklistener;
        Window w = getWindow();
        w.setContentView(parent_content);
        WindowManager.LayoutParams params = w.getAttributes();
        params.width = EnvConfig.convertAdaptWidthInt(560);
        params.height = EnvConfig.convertAdaptHeightInt(320);
        w.setAttributes(params);
        alert_content.setText(resid);

        // The button count follows texts.length. One text gives one button at unscaled left 215,
        // whose centre is 215 + 150/2 = 290, near 280, the middle of the 560-wide window. Two
        // texts give buttons at 104 and 300. Any other count gives three buttons at 38, 211 and
        // 380, and texts past the third are ignored. An empty array throws
        // ArrayIndexOutOfBoundsException at texts[0].
        if (texts.length == 1) {
            leftbtn = crateButton(FLAG_LEFT_BUTTON, texts[0], R.drawable.tg_btn_yellow_selector);
            addBtnView(leftbtn, EnvConfig.convertAdaptWidthInt(215));
        } else if (texts.length == 2) {
            leftbtn = crateButton(FLAG_LEFT_BUTTON, texts[0], R.drawable.tg_btn_yellow_selector);
            addBtnView(leftbtn, EnvConfig.convertAdaptWidthInt(104));
            rightbtn = crateButton(FLAG_RIGHT_BUTTON, texts[1], R.drawable.tg_btn_gray_selector);
            addBtnView(rightbtn, EnvConfig.convertAdaptWidthInt(300));
        } else {
            leftbtn = crateButton(FLAG_LEFT_BUTTON, texts[0], R.drawable.tg_btn_blue_selector);
            addBtnView(leftbtn, EnvConfig.convertAdaptWidthInt(38));
            middlebtn = crateButton(FLAG_MIDDLE_BUTTON, texts[1], R.drawable.tg_btn_yellow_selector);
            addBtnView(middlebtn, EnvConfig.convertAdaptWidthInt(211));
            rightbtn = crateButton(FLAG_RIGHT_BUTTON, texts[2], R.drawable.tg_btn_gray_selector);
            addBtnView(rightbtn, EnvConfig.convertAdaptWidthInt(380));
        }
        // Any button that was not created stays null and is skipped by setOnClicklistener.
        setOnClicklistener(leftbtn);
        setOnClicklistener(middlebtn);
        setOnClicklistener(rightbtn);
    }

    /**
     * Adds buttons whose field is still null and updates the text of existing ones; the passed
     * listener is stored and bound.
     */
    public void notifyChageShow(int resid, View.OnClickListener onClicklistener, String... texts) {
        mOnClicklistener = onClicklistener;
        alert_content.setText(resid);
        if (texts.length == 1) {
            // The left offsets here are unscaled; setText converts them only when it must create a
            // button, so an existing button keeps its position and background.
            setText(leftbtn, FLAG_LEFT_BUTTON, R.drawable.tg_btn_yellow_selector, 104, texts[0]);
        } else if (texts.length == 2) {
            setText(leftbtn, FLAG_LEFT_BUTTON, R.drawable.tg_btn_yellow_selector, 104, texts[0]);
            setText(rightbtn, FLAG_RIGHT_BUTTON, R.drawable.tg_btn_gray_selector, 300, texts[1]);

        } else {
            setText(leftbtn, FLAG_LEFT_BUTTON, R.drawable.tg_btn_blue_selector, 38, texts[0]);
            setText(middlebtn, FLAG_MIDDLE_BUTTON, R.drawable.tg_btn_yellow_selector, 211, texts[1]);
            setText(rightbtn, FLAG_RIGHT_BUTTON, R.drawable.tg_btn_gray_selector, 380, texts[2]);
        }
        setOnClicklistener(leftbtn);
        setOnClicklistener(middlebtn);
        setOnClicklistener(rightbtn);

    }

    /**
     * Buttons created here are saved to their field, so later calls reuse them and they receive
     * the listener; existing buttons get the new text.
     */
    private void setText(Button btn, int id, int bgRes, int left, String text) {
        // btn is only a copy of the field's reference, so a new button has to be written back to
        // its field, picked by id; any id other than left or middle goes to rightbtn.
        if (btn == null) {
            btn = crateButton(id, text, bgRes);
            addBtnView(btn, EnvConfig.convertAdaptWidthInt(left));
            if (id == FLAG_LEFT_BUTTON) {
                leftbtn = btn;
            } else if (id == FLAG_MIDDLE_BUTTON) {
                middlebtn = btn;
            } else {
                rightbtn = btn;
            }
        } else {
            btn.setText(text);
        }
    }

    /**
     * Null-checked because one or two texts leave middlebtn or rightbtn unset.
     */
    private void setOnClicklistener(Button btn) {
        if (btn != null) {
            btn.setOnClickListener(mOnClicklistener);
        }
    }

}
