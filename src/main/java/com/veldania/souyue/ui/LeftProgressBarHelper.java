/*
 * Points ProgressBarHelper at the left menu's loading panel, which it finds in the activity when
 * no view is given, and turns the panel's retry tap into ClickRefresh(true) for its own listener
 * interface.
 */
package com.veldania.souyue.ui;

import android.app.Activity;
import android.view.View;

import com.veldania.liuchenghua02.R;

/**
 * The loading panel of the left menu (layout "left_loading", root ll_left_loading).
 */
public class LeftProgressBarHelper extends ProgressBarHelper {

    public interface LeftProgressBarClickListener {
        void ClickRefresh(boolean refresh);
    }

    public LeftProgressBarHelper(Activity activity, View view) {
        super(view != null ? view : activity.findViewById(R.id.ll_left_loading));
    }

    public void setProgressBarClickListener(final LeftProgressBarClickListener listener) {
        setProgressBarClickListener(new ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                listener.ClickRefresh(true);
            }
        });
    }
}
