/*
 * Presents a share dialog from a layout resource, with a close image and up to three share
 * targets, and hands every click to the SharedDialogOnClickListener given at construction.
 * onCreate inflates the layout, centres the window and calls initView, which wires the views;
 * TradeUrlConfig.ISWX decides whether two of the targets appear. show and dismiss keep
 * SlotMachineUtil's dialog list in step with the dialog.
 */
package com.veldania.souyue.slotmachine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.slotmachine.util.SlotMachineUtil;
import com.veldania.souyue.trade.net.TradeUrlConfig;

/**
 * 三个平台shard对话框
 */
public class TigerGameSharedDialog extends Dialog implements View.OnClickListener, ISlotDialog {
    private Context context;
    private String content;
    private ImageView ivClose;

    private SharedDialogOnClickListener listener;
    private TextView tvSyF, tvWinxin, tvWinxinF;

    private android.view.View.OnClickListener mOnClicklistener;

    // 默认
    public TigerGameSharedDialog(Context context, int theme, SharedDialogOnClickListener dialogListener) {
        super(context, theme);
        this.context = context;
        this.listener = dialogListener;

    }

    /**
     * Stores content alongside the listener; getContentText does not return this content.
     */
    public TigerGameSharedDialog(Context context, String content, String leftBtnStr, String rightBtnStr, int theme,
            SharedDialogOnClickListener dialogListener) {
        super(context, theme);
        this.context = context;
        this.listener = dialogListener;
        this.content = content;
    }

    public TigerGameSharedDialog(Context context, int content, int leftBtnStr, int rightBtnStr, int theme,
            SharedDialogOnClickListener dialogListener) {
        super(context, theme);
        this.context = context;
        this.listener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tg_share_dialog);
        // A second copy of the layout is inflated and replaces the one set just above, so initView
        // looks up its views in this copy.
        RelativeLayout dialog_layout = (RelativeLayout) View.inflate(context, R.layout.tg_share_dialog, null);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        this.onWindowAttributesChanged(lp);
        this.setCanceledOnTouchOutside(true);
        setContentView(dialog_layout);
        initView();
    }

    /** 初始化控件视图 */
    private void initView() {
        ivClose = (ImageView) findViewById(R.id.ibtn_dialog_close);
        tvSyF = (TextView) findViewById(R.id.tv_shared_sy_friend);
        tvWinxin = (TextView) findViewById(R.id.tv_shared_weixin);
        tvWinxinF = (TextView) findViewById(R.id.tv_shared_friends_quan);
        // When ISWX is false, the two views are hidden and get no listener. The friend view and
        // the close image are wired in both cases.
        if (!TradeUrlConfig.ISWX) {
            tvWinxin.setVisibility(View.GONE);
            tvWinxinF.setVisibility(View.GONE);
        } else {
            tvWinxin.setOnClickListener(this);
            tvWinxinF.setOnClickListener(this);
        }
        tvSyF.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no setter, so the listener passed to the constructor must be non-null before
        // any click. The close image and the targets all arrive here and can be told apart by
        // v.getId().
        listener.onClick(v);
    }

    @Override
    public void show() {
        // Registration with SlotMachineUtil happens after super.show(), and removal happens after
        // super.dismiss().
        super.show();
        SlotMachineUtil.addDialog(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SlotMachineUtil.removeDialog(this);
    }

    public interface SharedDialogOnClickListener {
        public void onClick(View v);
    }

    @Override
    public String getContentText() {
        return "shared";
    }
}
