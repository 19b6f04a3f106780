/*
 * Shows a message with up to three buttons from a layout resource and forwards every click to one
 * DialogOnClickListener. The constructors put the message and button texts into fields, taking
 * them from resource ids or from given Strings. onCreate inflates the layout, centres the window
 * and calls initView, which copies those fields onto the views and sets their visibility. show and
 * dismiss also add the dialog to SlotMachineUtil and remove it again, and an optional
 * OnBackKeyExit is told when the back key is released.
 */
package com.veldania.souyue.slotmachine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.slotmachine.util.SlotMachineUtil;
import com.veldania.souyue.trade.net.TradeUrlConfig;

/**
 * common dialog for TigerGame
 */

public class TigerGameCommonDialog extends Dialog implements android.view.View.OnClickListener, ISlotDialog {

    private String content;
    private boolean isShowAllBtn = false;
    private String leftBtnStr;
    private String middleBtnStr;
    private String rightBtnStr;
    private Button cancelBtn;
    private Button leftBtn;
    private Button middleBtn;
    private Context context;
    private DialogOnClickListener listener;
    private OnBackKeyExit mOnBackKeyExit;

    private android.view.View.OnClickListener mOnClicklistener;

    /**
     * Only this constructor passes the message through String.format with TradeUrlConfig.APP_NAME,
     * so its string resource may contain a format specifier. middleBtnStr is left empty, so the
     * left view shows no text.
     */
    public TigerGameCommonDialog(Context context, boolean isShowAllBtn, int content, int leftBtnStr, int rightBtnStr,
            int theme) {
        super(context, theme);
        this.context = context;
        this.isShowAllBtn = isShowAllBtn;
        this.content = String.format(context.getResources().getString(content), TradeUrlConfig.APP_NAME);
        this.leftBtnStr = context.getResources().getString(leftBtnStr);
        this.rightBtnStr = context.getResources().getString(rightBtnStr);
        this.middleBtnStr = "";
    }

    public TigerGameCommonDialog(Context context, boolean isShowAllBtn, int content, int leftBtnStr, int middleBtnStr,
            int rightBtnStr, int theme) {
        super(context, theme);
        this.context = context;
        this.isShowAllBtn = isShowAllBtn;
        this.content = context.getResources().getString(content);
        this.leftBtnStr = context.getResources().getString(leftBtnStr);
        this.rightBtnStr = context.getResources().getString(rightBtnStr);
        this.middleBtnStr = context.getResources().getString(middleBtnStr);
    }

    /**
     * Works like the first two-button form but takes the click listener up front and does not
     * format the message.
     */
    public TigerGameCommonDialog(Context context, boolean isShowAllBtn, int content, int leftBtnStr, int rightBtnStr,
            int theme, DialogOnClickListener dialogListener) {
        super(context, theme);
        this.context = context;
        this.isShowAllBtn = isShowAllBtn;
        this.listener = dialogListener;
        this.content = context.getResources().getString(content);
        this.leftBtnStr = context.getResources().getString(leftBtnStr);
        this.rightBtnStr = context.getResources().getString(rightBtnStr);
        this.middleBtnStr = "";
    }

    /**
     * Keeps the given Strings as they are. A null rightBtnStr counts as empty in
     * isHideCancelButton.
     */
    public TigerGameCommonDialog(Context context, boolean isShowAllBtn, String content, String leftBtnStr,
            String middleBtnStr, String rightBtnStr, int theme) {
        super(context, theme);
        this.context = context;
        this.isShowAllBtn = isShowAllBtn;
        this.content = content;
        this.leftBtnStr = leftBtnStr;
        this.middleBtnStr = middleBtnStr;
        this.rightBtnStr = rightBtnStr;
    }

    public void setClickListener(DialogOnClickListener dialogListener) {
        this.listener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tg_login_dialog);
        // A second, separate copy of the layout is inflated and set as the content, replacing the
        // one set above, so initView finds its views in this copy.
        RelativeLayout dialog_layout = (RelativeLayout) View.inflate(context, R.layout.tg_login_dialog, null);

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Centres the window and lets a touch outside it cancel the dialog.
        this.onWindowAttributesChanged(lp);
        this.setCanceledOnTouchOutside(true);

        setContentView(dialog_layout);
        initView();
    }

    private void initView() {
        TextView tv = (TextView) findViewById(R.id.tv_dialog_message);
        tv.setText(content);

        // The texts cross over: the view with id btn_tg_left shows middleBtnStr and is visible
        // only when isShowAllBtn is true, while btn_tg_middle shows leftBtnStr and is always
        // visible.
        leftBtn = (Button) findViewById(R.id.btn_tg_left);
        leftBtn.setText(middleBtnStr);
        leftBtn.setVisibility(isShowAllBtn ? View.VISIBLE : View.GONE);

        middleBtn = (Button) findViewById(R.id.btn_tg_middle);
        middleBtn.setText(leftBtnStr);

        cancelBtn = (Button) findViewById(R.id.btn_tg_cancel);
        cancelBtn.setText(rightBtnStr);
        cancelBtn.setVisibility(isHideCancelButton() ? View.GONE : View.VISIBLE);

        leftBtn.setOnClickListener(this);
        middleBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * The cancel view is hidden only when its text is empty and not all buttons are shown. For
     * example, a two-button constructor with an empty right string and isShowAllBtn false leaves
     * only the middle button.
     */
    private boolean isHideCancelButton() {
        return TextUtils.isEmpty(rightBtnStr) && isShowAllBtn == false;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

    @Override
    public void show() {
        // SlotMachineUtil is updated only after the Dialog call, so registration follows
        // super.show() and removal follows super.dismiss().
        super.show();
        SlotMachineUtil.addDialog(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SlotMachineUtil.removeDialog(this);
    }

    public interface DialogOnClickListener {
        public void onClick(View v);
    }

    /**
     * Called when the back key is released on this dialog
     * 
     * @param onBackKeyExit
     */
    public void setOnBackKeyExit(final OnBackKeyExit onBackKeyExit) {
        mOnBackKeyExit = onBackKeyExit;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The callback runs first, and the event is then still passed to Dialog.onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOnBackKeyExit != null) {
                mOnBackKeyExit.backKeyToCancel();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public String getContentText() {
        return content;
    }

    public interface OnBackKeyExit {
        public void backKeyToCancel();
    }
}
