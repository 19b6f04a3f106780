/*
 * Builds the trade home screen: a pager that first holds a single loading page and is then
 * replaced by a tab pager of search-result fragments, plus a bottom strip of rotating ads.
 * onCreateView sets up the views and the loading adapter, and onActivityCreated then starts the
 * keyword search and the ad request. searchResultSuccess builds the tabs, and adListSuccess reads
 * the cached ad JSON into the flipper. Search errors reach the loading page's error state through
 * onHttpError, and a tap there retries through onLoadFromError. Both result callbacks return early
 * once onDestroyView has nulled the views they need.
 */
package com.veldania.souyue.trade.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.InnerTabPageIndicator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.adapter.SRPFragmentPagerAdapter;
import com.veldania.souyue.fragment.ChatRoomFragment;
import com.veldania.souyue.fragment.CommonFragment;
import com.veldania.souyue.fragment.LongTengFragment;
import com.veldania.souyue.fragment.MySharesFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.service.download.DownloadAlert;
import com.veldania.souyue.service.download.DownloadService;
import com.veldania.souyue.trade.adapter.HomeTopNavAdapter;
import com.veldania.souyue.trade.model.LeftMenuCate;
import com.veldania.souyue.trade.model.TradeAdListItem;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.ui.helper.LoadingHelp.LoadingClickListener;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.utils.DeviceUtil;
import com.veldania.souyue.utils.SYInputMethodManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TradeHomeFragment extends Fragment implements LoadingClickListener, IHttpListener {

    public static final String TAG = "TradeHomeFragment";

    public static final String TAG_BTMNAME = "bottomNavName";
    public static final String TAG_WINDOWWIDTH = "WindowWidth";

    /**
     * Static, so every instance shares it: searchResultSuccess writes it through this.navs and
     * getCurNavs reads it. It stays null until the first search result arrives.
     */
    public static List<NavigationBar> navs;
    /**
     * Both values are read from string resources when the class is first loaded, through
     * MainApplication.getInstance(), so the application object must already exist at that point.
     */
    public static final String keyword = MainApplication.getInstance().getResources().getString(R.string.SRP_KW);
    public static final String srpId = MainApplication.getInstance().getResources().getString(R.string.SRP_ID);
    private String sid;
    private Http htp;

    private InnerTabPageIndicator innerTabPageIndicator;
    private CustomViewPager viewPager;
    private HomeTopNavAdapter navigationAdapter;
    /**
     * The fixed first tab. Its URL is INDEX_HTML_URL with the window width appended, so a width of
     * 720 adds "720" to the end.
     */
    private NavigationBar BAR_TOTAL;
    private AQuery aquery;
    private View bottomAd;
    private ViewFlipper vf;

    /**
     * This constructor sets BAR_TOTAL. A fragment rebuilt by the framework through the
     * no-argument constructor gets BAR_TOTAL in onCreateView from the width saved in the
     * arguments.
     */
    @SuppressLint("ValidFragment")
    public TradeHomeFragment(int windowWidth) {
        BAR_TOTAL = new NavigationBar("首页", TradeUrlConfig.INDEX_HTML_URL + windowWidth);
    }

    public TradeHomeFragment() {
    }

    /**
     * The width is also stored in the arguments, so that a copy rebuilt through the no-argument
     * constructor can recreate BAR_TOTAL in onCreateView.
     */
    public static TradeHomeFragment newInstance(int windowWidth) {
        TradeHomeFragment f = new TradeHomeFragment(windowWidth);
        Bundle args = new Bundle();
        args.putInt(TAG_WINDOWWIDTH, windowWidth);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ((HomeActivity) getActivity()).getSlidingMenu().setFirst(true);
        if (BAR_TOTAL == null && getArguments() != null) {
            BAR_TOTAL = new NavigationBar("首页", TradeUrlConfig.INDEX_HTML_URL + getArguments().getInt(TAG_WINDOWWIDTH));
        }
        this.htp = new Http(this);
        this.aquery = new AQuery(getActivity());
        // sid is get2MD5 of the device id. adList sends it as a parameter and also uses it inside
        // the request signature.
        this.sid = Utils.get2MD5(DeviceUtil.getDeviceId(getActivity()));
        View root = inflater.inflate(R.layout.trade_home_content, container,
                false);
        viewPager = (CustomViewPager) root.findViewById(R.id.contentView_page);
        // Until a search result arrives, the pager holds only the loading page. The adapter passes
        // this fragment to it as the retry listener.
        LoadingAdapter loadingAdapter = new LoadingAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(loadingAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                new SYInputMethodManager(getActivity()).hideSoftInput();
                // With FragmentPagerAdapter, instantiateItem returns the fragment already attached
                // for that position, so this reaches the live page rather than a new one. A page
                // loads its data on the first time it is selected, unless it already has data or
                // is a MySharesFragment.
                Fragment frag = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);
                if (frag instanceof SRPFragment) {
                    SRPFragment currentFragment = (SRPFragment) frag;
                    if (!currentFragment.hasDatas && !(currentFragment instanceof MySharesFragment)) {
                        currentFragment.loadData();
                    }
                }
                changeActivityMode(position);
            }
        });
        innerTabPageIndicator = (InnerTabPageIndicator) root
                .findViewById(R.id.innerTabPageIndicator);
        navigationAdapter = new HomeTopNavAdapter(getActivity());

        // The tab selection listener is attached only for the tmp1 and tmp2 templates.
        if (TradeUrlConfig.isTmp1() || TradeUrlConfig.isTmp2()) {
            innerTabPageIndicator.setOnTabSelectedItemListener(navigationAdapter);
        }

        bottomAd = root.findViewById(R.id.rl_longteng_ad);

        // Applies the touch mode of the first page before any page change event has fired.
        changeActivityMode(0);
        return root;
    }

    /**
     * Page 0 sets touch mode 1 on the activity's sliding menu, and any later page sets 2, so
     * selecting tab 3 gives 2. Nothing happens when the fragment is not attached to a
     * HomeActivity.
     */
    private void changeActivityMode(int position) {
        Context ctx = getActivity();
        if (ctx instanceof HomeActivity) {
            if (position > 0) {
                ((HomeActivity) ctx).getSlidingMenu().setTouchModeAbove(2);
            } else {
                ((HomeActivity) ctx).getSlidingMenu().setTouchModeAbove(1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The result callbacks check these fields for null, so a response that arrives after the
        // view is gone returns without touching the layout.
        htp = null;
        aquery = null;
        innerTabPageIndicator = null;
        navigationAdapter = null;
        bottomAd = null;
        vf = null;
        viewPager.setAdapter(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests start here rather than in onCreateView, after htp, aquery and sid have
        // been set.
        htp.searchResultByKeyword(keyword, srpId);
        adList();
    }

    /**
     * The home tab with its HomeHtmlFragment is always page 0. For version 3, each returned nav
     * adds one fragment, so three navs give four pages. For versions 1 and 2, a single keyword tab
     * is added only when items is non-empty. Any other version leaves just the home page.
     */
    public void searchResultSuccess(SearchResult searchResult, AjaxStatus status) {
        if (innerTabPageIndicator == null || navigationAdapter == null) {
            return;
        }
        ArrayList<SRPFragment> srpFragments = new ArrayList<SRPFragment>();
        List<NavigationBar> navs = new ArrayList<NavigationBar>();
        navs.add(BAR_TOTAL);
        srpFragments.add(new HomeHtmlFragment(getActivity(), BAR_TOTAL));
        SRPFragmentPagerAdapter fragmentPagerAdapter = new SRPFragmentPagerAdapter(
                getChildFragmentManager());

        if (searchResult.version() == 3) {
            if ("微博搜索".equals(searchResult.category())) {
                // For this one category, the items are rebuilt by
                // SRPActivity.createSearchResultItems before they reach a page.
                searchResult.items_$eq(SRPActivity.createSearchResultItems(searchResult));
            }
            if (searchResult.nav() != null) {
                navs.addAll(searchResult.nav());
            }

            // The loop starts at 1 because index 0 is BAR_TOTAL, which already has its page.
            for (int i = 1; i < navs.size(); i++) {
                SRPFragment srpFragment = SRPActivity.getFragment(getActivity(), navs.get(i));
                // These two fragment types get the keyword and srpId set directly rather than
                // through a nav URL.
                if (srpFragment instanceof LongTengFragment) {
                    ((LongTengFragment) srpFragment).keyword = keyword;
                    ((LongTengFragment) srpFragment).srpId = srpId;
                }
                if (srpFragment instanceof ChatRoomFragment) {
                    ((ChatRoomFragment) srpFragment).keyword = keyword;
                    ((ChatRoomFragment) srpFragment).srpId = srpId;
                }
                srpFragments.add(srpFragment);
            }
            // The page at index 1 receives the search result that was already fetched.
            if (srpFragments.size() > 1) {
                srpFragments.get(1).searchResult = searchResult;
            }
        } else if (searchResult.version() == 2 || searchResult.version() == 1) {
            if (searchResult.items().size() > 0) {
                NavigationBar nav = new NavigationBar();
                nav.title_$eq(keyword);
                // The URL is the searchResult endpoint with the encoded keyword, and srpId is left
                // with an empty value.
                nav.url_$eq(UrlConfig.searchResult + "?keyword=" + StringUtils.enCodeRUL(keyword) + "&srpId=");
                navs.add(nav);
                SRPFragment srpFragment = new CommonFragment(getActivity(), nav);
                srpFragment.searchResult = searchResult;
                srpFragments.add(srpFragment);
            }
        }

        fragmentPagerAdapter.setFragments(srpFragments);
        // Replacing the adapter removes the loading page, so later onHttpError calls no longer
        // change anything.
        viewPager.setAdapter(fragmentPagerAdapter);
        this.navs = navs;
        navigationAdapter.addNavs(navs);
        innerTabPageIndicator.setViewAdapter(navigationAdapter);
    }

    /**
     * Each nav becomes a LeftMenuCate that takes only its title from the nav; the other
     * constructor arguments are fixed. An empty list gives an empty list, and a null list throws
     * NullPointerException in the for-each loop.
     */
    public static List<LeftMenuCate> nav2Cate(List<NavigationBar> navs) {
        List<LeftMenuCate> cates = new ArrayList<LeftMenuCate>();
        for (NavigationBar nav : navs) {
            LeftMenuCate cate = new LeftMenuCate("", nav.title(), 0, "", 1);
            cates.add(cate);
        }
        return cates;
    }

    public void adList() {
        // The strip stays hidden until viewFlipper has added at least one ad view.
        bottomAd.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", sid);
        params.put("appId", TradeUrlConfig.APP_ID + "");
        params.put("appName", TradeUrlConfig.APP_NAME);
        params.put("said", "1");
        long t = System.currentTimeMillis() / 1000;
        // The signature is get2MD5 of KW, then sid, then "2", then t. Here t is the current time
        // in whole seconds, so 1700000000123 ms gives 1700000000.
        params.put("s", Utils.get2MD5(TradeUrlConfig.KW + sid + "2" + t));
        params.put("network", TradeUrlConfig.getNetwork());
        params.put("location", "1");

        String url = TradeUrlConfig.buildUrl(TradeUrlConfig.INDEX_AD_URL, params);
        // The response is handed to the method named adListSuccess on this fragment, with the
        // cached file passed to it.
        AQueryHelper.loadOrHistoryData(aquery, url, this, "adListSuccess", true);
    }

    public void adListSuccess(String url, File cacheFile, AjaxStatus status) {
        if (bottomAd == null || aquery == null) {
            return;
        }
        // A non-200 HTTP code, a head status other than 200, or bad JSON leaves the strip hidden;
        // a JSONException is only printed.
        if (status.getCode() != 200)
            return;
        try {
            String dataStr = TradeFileUtils.readDataFromFile(cacheFile);
            JSONObject root = new JSONObject(dataStr);
            if (root.getJSONObject("head").getInt("status") == 200) {
                JSONArray body = root.getJSONArray("body");
                List<TradeAdListItem> list = new ArrayList<TradeAdListItem>();
                for (int i = 0; i < body.length(); i++) {
                    TradeAdListItem item = TradeAdListItem.newInstanceWithStr(body.getJSONObject(i));
                    list.add(item);
                }
                viewFlipper(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The strip becomes visible only when addViewFlipperViews has tagged the flipper, which means
     * the list had at least one item. Flipping starts only when there is more than one ad, and
     * then switches every 5000 ms.
     */
    private void viewFlipper(final List<TradeAdListItem> list) {
        final Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.viewflipper_out);
        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.viewflipper_in);

        vf = (ViewFlipper) bottomAd.findViewById(R.id.longteng_flipper);
        addViewFlipperViews(vf, list);
        if (vf.getTag() != null) {
            bottomAd.setVisibility(View.VISIBLE);
            final ImageButton cancelLongTengLED = (ImageButton) bottomAd
                    .findViewById(R.id.cancel_longteng_led);
            cancelLongTengLED.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The close button hides the strip, stops the rotation and sets the
                    // application-wide srpRecAd flag to false.
                    bottomAd.setVisibility(View.GONE);
                    vf.stopFlipping();
                    MainApplication.srpRecAd = false;
                }
            });
            vf.setOutAnimation(out);
            // The first ad is shown without playing the in animation.
            vf.setAnimateFirstView(false);
            vf.setInAnimation(in);
            vf.setFlipInterval(5000);
            if (list.size() > 1) {
                vf.startFlipping();
            }
            // The close button is hidden while an ad slides out and is shown again when the slide
            // ends.
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    cancelLongTengLED.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cancelLongTengLED.setVisibility(View.VISIBLE);
                }
            });
            bottomAd.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Each ad gets one view, inserted at its list index and carrying the item as its tag. A click
     * with a non-empty event starts DownloadService with the url and event, and on a non-Wi-Fi
     * network a DownloadAlert asks first. An empty event opens the url in WebSrcViewActivity.
     */
    public void addViewFlipperViews(ViewFlipper vf, List<TradeAdListItem> items) {
        for (int i = 0; i < items.size(); i++) {
            final TradeAdListItem adListItem = items.get(i);
            View view = View.inflate(getActivity(), R.layout.list_item_ad_pic_bottom, null);
            ImageView image = (ImageView) view.findViewById(R.id.iv_image);
            // AQuery's image(url, memCache, fileCache) loads the picture with both the memory
            // cache and the file cache enabled.
            aquery.id(image).image(adListItem.image, true, true);
            view.setTag(adListItem);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getTag() != null && v.getTag() instanceof TradeAdListItem) {
                        final TradeAdListItem adItem = (TradeAdListItem) v.getTag();
                        if (!TextUtils.isEmpty(adItem.event)) {
                            // 下载apk动作
                            if (!Http.isWifi(MainApplication.getInstance())) {
                                DownloadAlert alert = new DownloadAlert(getActivity(),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent();
                                                intent.setClass(MainApplication.getInstance(), DownloadService.class);
                                                intent.putExtra("url", adItem.url);
                                                intent.putExtra("event", adItem.event);
                                                MainApplication.getInstance().startService(intent);
                                            }
                                        });
                                alert.show();
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(MainApplication.getInstance(), DownloadService.class);
                                intent.putExtra("url", adItem.url);
                                intent.putExtra("event", adItem.event);
                                MainApplication.getInstance().startService(intent);
                            }
                        } else {
                            // 打开网页动作
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WebSrcViewActivity.class);
                            intent.putExtra("source_url", adItem.url);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    }
                }
            });
            vf.addView(view, i, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The tag is set inside the loop, so it exists only when at least one view was added;
            // viewFlipper tests it to decide whether to show the strip.
            vf.setTag(true);
        }
    }

    /**
     * Shows the loading layout. Its LoadingHelp sends retry taps to the listener, which must be
     * set before onCreateView because that is where LoadingHelp receives it.
     */
    public static class LoadingFragment extends Fragment {
        private LoadingClickListener listener;
        public LoadingHelp loadingHelp;

        public void setListener(LoadingClickListener listener) {
            this.listener = listener;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.trade_loading_frag, container, false);
            loadingHelp = new LoadingHelp(root, listener);
            loadingHelp.onLoading();
            return root;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            this.listener = null;
            // Clearing these makes showLoadingFragment skip the page while it has no view.
            loadingHelp = null;
        }
    }

    public class LoadingAdapter extends FragmentPagerAdapter {
        /**
         * One instance is created per adapter, and getItem returns it for every call.
         */
        private LoadingFragment loadingFragment = new LoadingFragment();

        public LoadingAdapter(FragmentManager fm, LoadingClickListener listener) {
            super(fm);
            loadingFragment.setListener(listener);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            return loadingFragment;
        }

        @Override
        public long getItemId(int position) {
            // A fixed id, which FragmentPagerAdapter uses to build the tag under which the page is
            // kept in the child FragmentManager.
            return 2130903500L;
        }
    }

    @Override
    public void onLoadFromError(LoadingHelp lHelp) {
        lHelp.onLoading();
        htp.searchResultByKeyword(keyword, srpId);
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        // Every failed request reported here turns the loading page to its error state, but only
        // while that page is still in the pager.
        showLoadingFragment(false);
    }

    /**
     * Does something only while the pager still holds the LoadingAdapter and the page has a view:
     * true shows loading and false shows the error state.
     */
    private void showLoadingFragment(boolean loading) {
        if (viewPager.getAdapter() instanceof LoadingAdapter) {
            Fragment fragment = ((LoadingAdapter) viewPager.getAdapter()).getItem(0);
            if (fragment instanceof LoadingFragment) {
                LoadingFragment loadingFragment = (LoadingFragment) fragment;
                if (loadingFragment.loadingHelp != null) {
                    if (!loading) {
                        loadingFragment.loadingHelp.onError();
                    } else {
                        loadingFragment.loadingHelp.onLoading();
                    }
                }
            }
        }
    }

    public List<NavigationBar> getCurNavs() {
        return navs;
    }

    /**
     * The nav adapter is notified so its tab display can follow the new page.
     */
    public void setViewPagerSelect(int position) {
        viewPager.setCurrentItem(position);
        navigationAdapter.notifyDataSetChanged();
    }

}
