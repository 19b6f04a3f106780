/*
 * Wraps a top navigation bar that it finds in the activity's layout by fixed ids: a left region, a
 * right button and a title. The constructors look up the views and then set the title, so the
 * activity's content view must already be set. When TradeUrlConfig reports either tmp flag, the
 * bar is reshaped so that the title fills it and both buttons are aligned to the title's edges.
 * Clicks on both buttons reach OnTopNaviBarClickListener through the single onClick, which
 * dispatches on view id.
 */
package com.veldania.souyue.trade.ui.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.net.TradeUrlConfig;

public class NaviBarHelper implements View.OnClickListener {

	private View leftBtn;
	private Button rightBtn;
	private TextView tvTitle;

	/**
	 * Public, and also set through setListener; onClick ignores every click while it is null.
	 */
	public OnTopNaviBarClickListener listener;

	public NaviBarHelper(Activity activity, CharSequence title) {
		initView(activity);
		setTitle(title);
	}

	public NaviBarHelper(Activity activity, int rid) {
		initView(activity);
		setTitle(rid);
	}

	private void initView(Activity activity) {
		leftBtn = activity.findViewById(R.id.button_left_region);
		rightBtn = (Button) activity.findViewById(R.id.button_right);
		tvTitle = (TextView) activity.findViewById(R.id.tv_title);

		// The title is made to span the whole bar, so the buttons aligned to its left and right
		// edges sit over its ends.
		if (TradeUrlConfig.isTmp1() || TradeUrlConfig.isTmp2()) {
			RelativeLayout.LayoutParams tvTitleLp = (RelativeLayout.LayoutParams) tvTitle
					.getLayoutParams();
			tvTitleLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			tvTitleLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			tvTitle.setLayoutParams(tvTitleLp);

			RelativeLayout.LayoutParams leftBtnLp = (RelativeLayout.LayoutParams) leftBtn
					.getLayoutParams();
			leftBtnLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			leftBtnLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			// addRule adds to the rules already present in the existing layout params instead of
			// replacing them.
			leftBtnLp.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_title);

			ImageView img = (ImageView) leftBtn
					.findViewById(R.id.button_left_region_img);
			img.setScaleType(ImageView.ScaleType.CENTER);
			img.setBackgroundResource(R.drawable.trade_navi_back_selector);
			leftBtn.setLayoutParams(leftBtnLp);

			RelativeLayout.LayoutParams rightBtnLp = (RelativeLayout.LayoutParams) rightBtn
					.getLayoutParams();
			rightBtnLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			rightBtnLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			// The margin is in raw pixels, not dp, so its visible size changes with screen
			// density.
			rightBtnLp.rightMargin = 5;
			rightBtnLp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_title);
			rightBtn.setLayoutParams(rightBtnLp);
			
		}
	}

	public void setTitle(int rid) {
		tvTitle.setText(rid);
	}

	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	/**
	 * A null listener is ignored and any earlier one is kept; a non-null one also wires the click
	 * handlers of both buttons.
	 */
	public void setListener(OnTopNaviBarClickListener listener) {
		if (null != listener) {
			this.listener = listener;
			leftBtn.setOnClickListener(this);
			rightBtn.setOnClickListener(this);
		}
	}

	public void showLeft() {
		leftBtn.setVisibility(View.VISIBLE);
		// Registers the click handler even if setListener was never called, but onClick still does
		// nothing until a listener is set.
		leftBtn.setOnClickListener(this);
	}

	public Button getRightBtn() {
		return rightBtn;
	}

	public void showRight(int resId, int bgId, int color) {
		// The visibility check only skips a redundant call; background, text and color are applied
		// on every call.
		if (rightBtn.getVisibility() != View.VISIBLE) {
			rightBtn.setVisibility(View.VISIBLE);
		}
		rightBtn.setBackgroundResource(bgId);
		rightBtn.setText(resId);
		rightBtn.setTextColor(color);
	}

	/**
	 * 显示右侧按钮的文字
	 * 
	 * @param resId
	 */
	public void showRight(int resId) {
		if (rightBtn.getVisibility() != View.VISIBLE) {
			rightBtn.setVisibility(View.VISIBLE);
		}
		rightBtn.setText(resId);
	}

	public void showRight(String text) {
		if (rightBtn.getVisibility() != View.VISIBLE) {
			rightBtn.setVisibility(View.VISIBLE);
		}
		rightBtn.setText(text);
	}

	/**
	 * 以自适应宽高显示右侧按钮
	 * 
	 * @param text
	 */
	public void showRightWithWrap(String text) {
		// Size and background are reset only while the button is not yet visible, so on later
		// calls only the text changes, and a button first shown through another showRight keeps
		// its earlier size.
		if (rightBtn.getVisibility() != View.VISIBLE) {
			ViewGroup.LayoutParams layoutParams = rightBtn.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			rightBtn.setLayoutParams(layoutParams);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setBackgroundResource(R.drawable.trade_navi_right_bg_selector);
		}
		rightBtn.setText(text);
	}

	public void showRight() {
		rightBtn.setVisibility(View.VISIBLE);
	}

	public void hideRightBtn() {
		if (rightBtn.getVisibility() != View.GONE) {
			rightBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (null != listener) {
			int id = v.getId();
			// Views with ids other than the two bar buttons fall through without any call.
			switch (id) {
			case R.id.button_left_region:
				listener.onLeftClick(v);
				break;
			case R.id.button_right:
				listener.onRightClick(v);
				break;
			}
		}
	}

	public interface OnTopNaviBarClickListener {

		public void onLeftClick(View v);

		public void onRightClick(View v);
	}
}
