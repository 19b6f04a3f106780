package com.veldania.souyue.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;

/**
 * Drives the title bar (layout "title_fragment_bar") above a screen's fragments: its title, its
 * right-hand button and its share button. The bar's own onClick attributes call the activity
 * unless a listener is given.
 */
public class TitleBarToFragmentHelper {

    private final TextView title;
    private final View share;

    /**
     * The right button is chosen by the id passed in, so rightButtonId must name a view in the
     * activity's current layout.
     */
    public TitleBarToFragmentHelper(Activity activity, String title, View.OnClickListener rightListener,
            int rightButtonId, boolean showRight) {
        this.title = (TextView) activity.findViewById(R.id.tv_title_fragment_bar);
        share = activity.findViewById(R.id.btn_title_fragment_bar_share);
        View right = activity.findViewById(rightButtonId);
        right.setVisibility(showRight ? View.VISIBLE : View.GONE);
        // With no listener, the button keeps the onClick from its layout, which calls the
        // activity.
        if (rightListener != null) {
            right.setOnClickListener(rightListener);
        }
        // A null title leaves the bar's text as the layout set it.
        if (title != null) {
            setTxt(title);
        }
    }

    public void setTxt(String text) {
        title.setText(text);
    }

    public void showShare(boolean show) {
        share.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
