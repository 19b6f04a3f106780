package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Tab bar that {@link ViewPager} lays out as one of its decor views. It lives in this package
 * because ViewPager.Decor is only visible here.
 */
public class TradeLViewpagerTab extends LinearLayout implements ViewPager.Decor {
	/**
	 * Both constructors pass straight to LinearLayout; the two-argument one is the one used when
	 * inflating from XML.
	 */
	public TradeLViewpagerTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TradeLViewpagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
