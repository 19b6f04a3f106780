/*
 * Adds ViewPager.Decor to the trade horizontal list view so that a ViewPager lays it out as a
 * decor view.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veldania.souyue.trade.ui.TradeHorizontalListView;

public class TradeHorizontalListViewIndicator extends TradeHorizontalListView implements ViewPager.Decor {

	public TradeHorizontalListViewIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
