/*
 * Hosts the trade section's main screen: a four-page pager driven by footer items, with a title
 * text that follows the current page. onCreateView picks the layout by template and installs
 * ContentPageAdapter, and initFootBar tags each footer item with its page index. onClick moves the
 * pager to the tapped index and updates the selected states, and the page listener updates the
 * title. The adapter builds a TradeHomeFragment for page 0 and a CommonNaviFragment for the other
 * pages, recording each one in mPageReferenceMap.
 */
package com.veldania.souyue.trade.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.TradeLViewpagerTab;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.ui.CustomViewPager;

import java.util.HashMap;

@SuppressLint("ValidFragment")
public class TradeIndexFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "TradeIndexFragment";

    /**
     * These indexes serve both as pager positions and as the tags set on the footer items;
     * VIEW_COUNT is the number of pages.
     */
    public static final int VIEW_HOME = 0;
    public static final int VIEW_INQUIRY = 1;
    public static final int VIEW_SUPPLY = 2;
    public static final int VIEW_CONTACT = 3;
    public static final int VIEW_COUNT = 4;

    /**
     * Static and shared by all instances. A value of -1 means no footer item has been chosen yet,
     * so the first click, even on home, goes through.
     */
    public static int mCurItem = -1;

    private CustomViewPager viewPager;
    private TradeLViewpagerTab bottomTab;
    private TextView title;

    /**
     * Keys are the position plus one, so the home page is stored under 1 and the contact page
     * under 4.
     */
    public HashMap<Integer, Fragment> mPageReferenceMap = new HashMap<Integer, Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View root;
        // Any of the three templates uses the tmp1 layout.
        if (TradeUrlConfig.isTmp1() || TradeUrlConfig.isTmp2() || TradeUrlConfig.isTmp3()) {
            root = inflater.inflate(R.layout.trade_index_content_tmp1, container,
                    false);
        } else {
            root = inflater.inflate(R.layout.trade_index_content, container,
                    false);
        }
        viewPager = (CustomViewPager) root.findViewById(R.id.contentView_page);
        // Touch is turned off here; page changes come from the footer items through onClick.
        viewPager.setTouchAble(false);
        viewPager.setOnPageChangeListener(listener);
        ContentPageAdapter contentPageAdapter = new ContentPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(contentPageAdapter);
        bottomTab = (TradeLViewpagerTab) root.findViewById(R.id.innerTabPageIndicator);
        title = (TextView) root.findViewById(R.id.tv_current_title);

        initFootBar(root);

        return root;
    }

    public void tmp1Show(View root) {
        if (TradeUrlConfig.isTmp1()) {
            ImageButton button = (ImageButton) root.findViewById(R.id.imBtn_left);
        }

    }


    /**
     * The home item starts selected with its title, and mCurItem is reset to -1.
     */
    private void initFootBar(View root) {
        View fbHome = root.findViewById(R.id.rl_nav_home);
        fbHome.setTag(VIEW_HOME);
        fbHome.setOnClickListener(this);

        View fbInquiry = root.findViewById(R.id.rl_nav_inquiry);
        fbInquiry.setTag(VIEW_INQUIRY);
        fbInquiry.setOnClickListener(this);

        View fbSupply = root.findViewById(R.id.rl_nav_supply);
        fbSupply.setTag(VIEW_SUPPLY);
        fbSupply.setOnClickListener(this);

        View fbContact = root.findViewById(R.id.rl_nav_contact);
        fbContact.setTag(VIEW_CONTACT);
        fbContact.setOnClickListener(this);

        fbHome.setSelected(true);
        changeTitle(0);
        mCurItem = -1;
    }

    @Override
    public void onClick(View v) {
        // A view without a tag is handled by its id; only imBtn_left is handled, and it opens the
        // sliding menu.
        if (v.getTag() == null) {
            final int vid = v.getId();
            switch (vid) {
                case R.id.imBtn_left:
                    if (getActivity() instanceof HomeActivity)
                        ((HomeActivity) getActivity()).getSlidingMenu().showMenu();
                    break;
            }
        } else {
            final int index = (Integer) v.getTag();
            // A click on the current item is ignored, so tapping supply while mCurItem is 2 does
            // nothing.
            if (mCurItem != index) {
                int ccount = bottomTab.getChildCount();
                for (int i = 0; i < ccount; i++) {
                    bottomTab.getChildAt(i).setSelected(false);
                }
                mCurItem = index;
                // Passing false moves to the page without a smooth scroll.
                viewPager.setCurrentItem(mCurItem, false);

                changeTitle(mCurItem);
                v.setSelected(true);
            }
        }
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Every page sets touch mode 1 on the sliding menu.
            changeTitle(position);
            Context ctx = getActivity();
            if(ctx instanceof HomeActivity) {
                    ((HomeActivity)ctx).getSlidingMenu().setTouchModeAbove(1);
            }
        }
    };

    /**
     * The default branch covers VIEW_CONTACT and any other index.
     */
    public void changeTitle(int index) {
        switch (index) {
            case VIEW_HOME://首页
                title.setText(R.string.APP_NAME);
                break;
            case VIEW_INQUIRY:
                title.setText(R.string.navi_enterprise_infor);
                break;
            case VIEW_SUPPLY://求购供应
                title.setText(R.string.navi_supply);
                break;
            default://联系方式
                title.setText(R.string.navi_contact);
                break;
        }
    }

    /**
     * Returns the home page fragment stored under key 1, or null until getItem(0) has run.
     */
    public TradeHomeFragment getAdapterByPos() {
        TradeHomeFragment tradeHomeFragment = (TradeHomeFragment) mPageReferenceMap.get(1);
        return tradeHomeFragment;
    }

    public class ContentPageAdapter extends FragmentPagerAdapter {

        public ContentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * The home page gets the display width in pixels. Each page's bundle carries
         * "BrandNaviFragment": -1 for home and 1, 2 or 3 for the other pages.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;
            final Bundle bundle = new Bundle();

            switch (position) {
                case VIEW_HOME: {
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    frag = new TradeHomeFragment(dm.widthPixels);
                    bundle.putInt("BrandNaviFragment", -1);
                    mPageReferenceMap.put(1, frag);
                }
                break;
                case VIEW_INQUIRY: {
                    frag = new CommonNaviFragment();
                    bundle.putInt("BrandNaviFragment", 1);
                    mPageReferenceMap.put(2, frag);
                }
                break;
                case VIEW_SUPPLY: {
                    frag = new CommonNaviFragment();
                    bundle.putInt("BrandNaviFragment", 2);
                    mPageReferenceMap.put(3, frag);
                }
                break;
                case VIEW_CONTACT: {
                    frag = new CommonNaviFragment();
                    bundle.putInt("BrandNaviFragment", 3);
                    mPageReferenceMap.put(4, frag);
                }
                break;
            }

            // getCount keeps the positions in 0 to 3, which are exactly the cases the switch
            // handles.
            frag.setArguments(bundle);
            return frag;

        }

        @Override
        public int getCount() {
            return VIEW_COUNT;
        }

    }
}
