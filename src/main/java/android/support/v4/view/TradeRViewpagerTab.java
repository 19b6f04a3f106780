/*
 * A RelativeLayout marked with ViewPager.Decor so that a ViewPager lays it out as a decor view;
 * its constructors just pass their arguments on.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TradeRViewpagerTab extends RelativeLayout implements ViewPager.Decor {
	public TradeRViewpagerTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TradeRViewpagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
