package com.veldania.souyue.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;

/**
 * Drives a screen's loading panel (layout "loading", root ll_data_loading): a spinner while data
 * loads, a tap-to-retry message after a network error, hidden once the data is shown.
 */
public class ProgressBarHelper {

    public interface ProgressBarClickListener {
        void clickRefresh();
    }

    /** The panel's root; screens animate it in and out. */
    public View loading;
    private final View progressBar;
    private final TextView text;
    private ProgressBarClickListener listener;
    /**
     * A tap on the panel retries only after showNetError; while loading, taps do nothing.
     */
    private boolean netError;

    /** view: the panel root; null looks up ll_data_loading in the activity. */
    public ProgressBarHelper(Context context, View view) {
        // When view is null, context must be an Activity that holds ll_data_loading.
        this(view != null ? view : ((Activity) context).findViewById(R.id.ll_data_loading));
    }

    /** "GONE" starts with the panel hidden. */
    public ProgressBarHelper(Context context, View view, String visibility) {
        this(context, view);
        // Only the exact string "GONE" hides it; any other value leaves the panel as its layout
        // sets it.
        if ("GONE".equals(visibility)) {
            goneLoading();
        }
    }

    protected ProgressBarHelper(View root) {
        loading = root;
        // pb_loading and tv_loading must both be inside the root; the show methods use them.
        progressBar = root.findViewById(R.id.pb_loading);
        text = (TextView) root.findViewById(R.id.tv_loading);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netError) {
                    // Switching to loading first clears netError, so further taps don't retry
                    // again until the next error.
                    showLoading();
                    if (listener != null) {
                        listener.clickRefresh();
                    }
                }
            }
        });
    }

    public void setProgressBarClickListener(ProgressBarClickListener listener) {
        this.listener = listener;
    }

    public View getLoadingView() {
        return loading;
    }

    public void showLoading() {
        netError = false;
        progressBar.setVisibility(View.VISIBLE);
        text.setText(R.string.data_loading);
        loading.setVisibility(View.VISIBLE);
    }

    public void showNetError() {
        netError = true;
        progressBar.setVisibility(View.GONE);
        text.setText(R.string.netError_tips);
        loading.setVisibility(View.VISIBLE);
    }

    public void goneLoading() {
        netError = false;
        loading.setVisibility(View.GONE);
    }
}
