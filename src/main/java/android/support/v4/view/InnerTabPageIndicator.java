package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.veldania.souyue.ui.TabPageIndicator;

/**
 * Tab row placed inside a ViewPager as its decor view (ViewPager.Decor is only visible in this
 * package): a tab tap turns the pager to that page and a page change selects its tab. Without an
 * adapter the row is hidden.
 */
public class InnerTabPageIndicator extends TabPageIndicator implements ViewPager.Decor {

    private ViewPager pager;

    public InnerTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only on the first attach, so attaching again adds no second listener. Outside a
        // ViewPager the row stays unlinked and a tap only selects the tab.
        if (pager == null && getParent() instanceof ViewPager) {
            pager = (ViewPager) getParent();
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setCurrentItem(position);
                }
            });
        }
    }

    @Override
    public void setViewAdapter(BaseAdapter adapter) {
        super.setViewAdapter(adapter);
        setVisibility(adapter == null ? GONE : VISIBLE);
    }

    @Override
    protected void onTabClick(int index) {
        super.onTabClick(index);
        // pager stays null until the row is attached inside a ViewPager, so earlier taps turn no
        // page.
        if (pager != null) {
            pager.setCurrentItem(index);
        }
    }
}
