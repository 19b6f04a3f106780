/*
 * Drives a loading panel inside a root view supplied by the caller: a rotating icon and a text
 * line, switched between loading, error/retry and custom tip states. The panel is taken to be
 * shown at construction. show and dismiss change visibility only when the isShow flag differs, so
 * visibility changed elsewhere leaves the flag out of sync. Clicking the root reports to the
 * listener.
 */
package com.veldania.souyue.trade.ui.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;

public class LoadingHelp {
	private ImageView iv_load;
	private TextView tv_load;
	private View ll_root;
	/**
	 * Starts true, so a call to show has no effect until dismiss has been called once.
	 */
	private boolean isShow;
	private Animation rotateAnim;

	public LoadingHelp(View load_root,final LoadingClickListener listener) {
		rotateAnim = AnimationUtils.loadAnimation(load_root.getContext(),
				R.anim.trade_rotate_anim);
		ll_root = load_root;
		if (null != listener) {
			// The click handler covers the whole root in every state, so the listener also fires
			// while loading.
			ll_root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onLoadFromError(LoadingHelp.this);
				}
			});
		}
		
		tv_load = (TextView) load_root.findViewById(R.id.tv_load);
		iv_load = (ImageView) load_root.findViewById(R.id.iv_load);
		isShow = true;
	}
	
	
	public void setText(CharSequence text) {
		tv_load.setText(text);
	}
	
	public void setText(int resid) {
		tv_load.setText(resid);
	}

	public void show() {
		if (!isShow) {
			isShow = true;
			ll_root.setVisibility(View.VISIBLE);
		}
	}

	public void dismiss() {
		if (isShow) {
			isShow = false;
			ll_root.setVisibility(View.GONE);
		}
	}

	public void onError() {
		// Clearing the animation before hiding stops the rotation started by onLoading or
		// showOtherTipWithProgress.
		iv_load.clearAnimation();
		iv_load.setVisibility(View.GONE);
		tv_load.setText(R.string.load_retry);
		show();
	}

	public void onLoading() {
		show();
		tv_load.setText(R.string.trade_loading);
		iv_load.setVisibility(View.VISIBLE);
		iv_load.startAnimation(rotateAnim);
	}
	
	public void showOtherTipWithProgress(int rid){
		show();
		tv_load.setText(rid);
		iv_load.setVisibility(View.VISIBLE);
		iv_load.startAnimation(rotateAnim);
	}
	
	public void showOtherTipNoProgress(int rid){
		tv_load.setText(rid);
		iv_load.clearAnimation();
		iv_load.setVisibility(View.GONE);
		show();
	}

	
	public interface LoadingClickListener {
		public void onLoadFromError(LoadingHelp loadering);
	}
}
