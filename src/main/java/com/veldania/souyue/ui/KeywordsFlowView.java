/*
 * Holds up to ten SearchTop keywords. go2Show replaces the children with one TextView per keyword,
 * each in its own equal-height row with a random left offset and text size. Each view slides and
 * fades in over the set duration. A tap passes the view to the plain click listener first and then
 * to the fly listener, and either may be unset.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.SearchTop;

import java.util.Random;
import java.util.Vector;

/**
 * A cloud of keywords: go2Show lays the fed keywords out one per row at random places and sizes
 * and lets them fly in. A tap on a keyword goes to both click listeners; the keyword's SearchTop
 * is the view's tag_first tag.
 */
public class KeywordsFlowView extends FrameLayout implements View.OnClickListener {

    public interface OnSearchFlyClickListener {
        void onTvClick(TextView tv);
    }

    /** Fly-in from the centre; any other type flies in from the edges. */
    private static final int ANIMATION_IN = 1;
    /**
     * feedKeyword drops any keyword past this count; nothing in this class removes entries, so a
     * second go2Show shows the same list again.
     */
    private static final int MAX = 10;

    public final Vector<SearchTop> vecKeywords = new Vector<SearchTop>();
    private long duration;
    private OnClickListener itemClickListener;
    private OnSearchFlyClickListener flyClickListener;
    private final Random random = new Random();

    public KeywordsFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnItemClickListener(OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnSearchFlyClickListener(OnSearchFlyClickListener listener) {
        flyClickListener = listener;
    }

    public void feedKeyword(SearchTop keyword) {
        if (vecKeywords.size() < MAX) {
            vecKeywords.add(keyword);
        }
    }

    public void go2Show(final int animType) {
        // Before the first layout the width is zero, so the call is posted to run again later.
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    go2Show(animType);
                }
            });
            return;
        }
        removeAllViews();
        // Rows split the height evenly: 400 pixels over 8 keywords gives rows 50 high; the max
        // with 1 avoids dividing by zero when there are no keywords.
        int rowHeight = getHeight() / Math.max(vecKeywords.size(), 1);
        for (int i = 0; i < vecKeywords.size(); i++) {
            SearchTop keyword = vecKeywords.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(keyword.keyword());
            // nextInt(9) yields 0 through 8, so sizes run from 14 to 22 sp.
            tv.setTextSize(14 + random.nextInt(9));
            tv.setTag(R.id.tag_first, keyword);
            tv.setOnClickListener(this);
            // Measured now so its width is known before the left margin is chosen.
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Keeps the text inside the width when it fits; a word wider than the view gets a
            // bound of 1 and so a margin of 0.
            lp.leftMargin = random.nextInt(Math.max(getWidth() - tv.getMeasuredWidth(), 1));
            lp.topMargin = i * rowHeight;
            addView(tv, lp);
            // dx and dy reach from the text's top-left corner to the view's centre; ANIMATION_IN
            // starts the text at the centre and slides it home, while other types start at the
            // mirrored offset.
            float dx = getWidth() / 2f - lp.leftMargin, dy = getHeight() / 2f - lp.topMargin;
            AnimationSet fly = new AnimationSet(true);
            fly.addAnimation(animType == ANIMATION_IN ? new TranslateAnimation(dx, 0, dy, 0)
                    : new TranslateAnimation(-dx, 0, -dy, 0));
            fly.addAnimation(new AlphaAnimation(0, 1));
            fly.setDuration(duration);
            tv.startAnimation(fly);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onClick(v);
        }
        if (flyClickListener != null) {
            flyClickListener.onTvClick((TextView) v);
        }
    }
}
