package android.support.v4.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.ui.TabPageIndicator;

/**
 * Tab row that may sit in a ViewPager as a decor view (ViewPager.Decor is only visible in this
 * package); its owner turns the pages from the tab listener. Tabs can share the row's width, and
 * a "more" mark shows at the right edge while tabs lie beyond it.
 */
public class OuterTabPageIndicator extends TabPageIndicator implements ViewPager.Decor {

    private boolean fillWidth;
    private boolean showMore = true;
    private final Drawable moreMark;

    public OuterTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        moreMark = context.getResources().getDrawable(R.drawable.indicator_hasmore);
    }

    /** fillWidth: the tabs share the row's width evenly. */
    public void setViewAdapter(BaseAdapter adapter, boolean fillWidth) {
        this.fillWidth = fillWidth;
        // The strip then stretches to the row's width, which the weight-1 tabs need in order to
        // share it.
        setFillViewport(fillWidth);
        // Called last, so anything it builds already sees the new fillWidth.
        setViewAdapter(adapter);
    }

    public void isShowMoreView(boolean show) {
        showMore = show;
        invalidate();
    }

    @Override
    protected LinearLayout.LayoutParams tabLayoutParams() {
        // Width 0 with weight 1 splits the row evenly: 4 tabs in a 480 px row get 120 px each.
        return fillWidth ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : super.tabLayoutParams();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // True only while content lies to the right, so the mark goes away once the row is
        // scrolled to its end.
        if (showMore && canScrollHorizontally(1)) {
            // The canvas is in scrolled coordinates, so the visible right edge is scrollX plus the
            // width.
            int right = getScrollX() + getWidth();
            moreMark.setBounds(right - moreMark.getIntrinsicWidth(), 0, right, getHeight());
            moreMark.draw(canvas);
        }
    }
}
