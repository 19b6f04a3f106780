/*
 * Runs the home screen: a sliding left menu of entries and a content area that is either a
 * ViewPager of subscription pages or a fragment container. On start it binds the IM service, asks
 * once for a location fix, loads the menu with http.homepage30(), and appends the user's
 * subscriptions from http.homepage30my(). A menu tap goes through switchContent(), which either
 * starts another activity or stores the entry in newLoadingItem. Closing the menu then runs
 * afterClosed() 500 ms later, and afterClosed() builds the content for that entry's category.
 * Swiping past either end of the pager moves to the next or previous menu entry through
 * onEndListener()/onBeginListener().
 */
package com.veldania.souyue.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.InnerTabPageIndicator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.tuita.sdk.BroadcastUtil;
import com.tuita.sdk.im.db.module.Config;
import com.umeng.update.UmengUpdateAgent;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.adapter.LeftMenuAdapter;
import com.veldania.souyue.ent.model.SearchShop;
import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.fragment.EmptyOrErrorFragment;
import com.veldania.souyue.fragment.FavoriteFragment;
import com.veldania.souyue.fragment.RssFragment;
import com.veldania.souyue.fragment.SubFolderKeywordFragment;
import com.veldania.souyue.fragment.SystemRecommendFragment;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.im.aidl.ImAidlService;
import com.veldania.souyue.im.services.Imservice;
import com.veldania.souyue.im.services.ImserviceHelp;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.HomePage;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.HomePageItem.CATEGORY;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.service.StartActivityServiceTwo;
import com.veldania.souyue.service.download.Md5Util;
import com.veldania.souyue.slotmachine.activity.TigerGameActivity;
import com.veldania.souyue.trade.common.HomeFragmentFactory;
import com.veldania.souyue.trade.fragment.CommonNaviFragment;
import com.veldania.souyue.trade.fragment.CompanyAddressFragment;
import com.veldania.souyue.trade.fragment.TradeHomeFragment;
import com.veldania.souyue.trade.model.ContactUs;
import com.veldania.souyue.trade.model.IntergralParmeter;
import com.veldania.souyue.trade.model.JiFenJson;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.CheckIsOpen;
import com.veldania.souyue.trade.util.DownloadNewAppUtil;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.trade.util.TradeLeftMenuUtil;
import com.veldania.souyue.trade.util.TradeStringUtil;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.LeftProgressBarHelper;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.ui.TitleBarToFragmentHelper;
import com.veldania.souyue.ui.TouchInterceptorListView;
import com.veldania.souyue.ui.ViewPagerWithTips;
import com.veldania.souyue.ui.app.SlidingFragmentActivity;
import com.veldania.souyue.ui.lib.SlidingMenu;
import com.veldania.souyue.uikit.LoginAlert;
import com.veldania.souyue.utils.ActivityUtils;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYInputMethodManager;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.ThreadPoolUtil;
import com.veldania.souyue.utils.VersionUtils;
import com.veldania.souyue.utils.ZSEncode;
import com.veldania.souyue.utils.VeldaNiaActivityMgr;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class HomeActivity extends SlidingFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        IHttpListener, Serializable, SlidingMenu.OnCloseListener, SlidingMenu.OnOpenListener,
        SubFolderKeywordFragment.ShareListener, ViewPagerWithTips.OnEndListener, ViewPagerWithTips.OnBeginListener,
        ILoadData
{
    private static final long serialVersionUID = -4181894576187537549L;
    /**
     * Pager page index kept across pause and resume: saved from vp in onPause() and restored in
     * onResume(). setKunCurItem() and trade menu entries also set it.
     */
    private int currItem = 0;
    /**
     * Static, so one timestamp is shared by every instance. isFastDoubleClick() updates it only
     * when a tap is accepted.
     */
    private static long lastClickTime;

    private LocationManagerProxy mAMapLocManager;
    /**
     * Message codes for handler. LOADING_DELA runs afterClosed(), MSG_NET_CHANGE rechecks the
     * image setting, and ADAPT refreshes the menu list.
     */
    private static final int LOADING_DELA = 1;
    private static final int MSG_NET_CHANGE = 0;
    private static final int ADAPT = 2;
    /**
     * These values are stored as view tags on the four trade bottom-bar buttons in
     * setTradeBtmBar().
     */
    public static final int VIEW_HOME = 0;
    public static final int VIEW_INQUIRY = 1;
    public static final int VIEW_SUPPLY = 2;
    public static final int VIEW_CONTACT = 3;
    public static final int VIEW_COUNT = 4;

    /**
     * Holds the settings and scan buttons. initView() fills both slots and then gives each one
     * this activity as its click listener.
     */
    private View[] views = new View[2];
    private View titleBar;
    private View contentView_favorite;
    private User user;
    private SlidingMenu sm;
    private InnerTabPageIndicator innerTabPageIndicator;
    private CustomViewPager vp;
    private ImageView head_photo;
    private TextView userName;
    /**
     * Adapter now set on vp. afterClosed() clears it, and it stays null for favorite, trade and
     * contact_us content. onHttpError() uses it to decide whether any content is showing.
     */
    private PagerAdapter adapter;
    private ListView viewActionsList;
    private Intent intent;
    private BubbleReceiver getbubblereceiver;

    private View footerView;
    private LeftMenuAdapter actionsAdapter;

    /**
     * Set from the version-check response and read when the update dialog's confirm button is
     * pressed.
     */
    private String newPackageUrl;

    private View sub_refresh_root;

    private ImageView sub_refresh_iv;

    private TextView sub_refresh_tv;

    private ProgressBarHelper progress;

    private LeftProgressBarHelper lbHelp;

    /**
     * True while a homepage30my request is in flight. Menu item taps and repeat footer taps are
     * ignored until success or error clears it.
     */
    protected boolean isSubLoading;
    private Animation rotateAnim;
    public static boolean hasPopUpUmengUpdateDialog = false;
    /**
     * Snapshot of the image-loading setting. The network-change handler reloads only when the live
     * setting differs from this snapshot.
     */
    private boolean lastImgAble = true;
    private MainApplication instance = MainApplication.getInstance();

    public HomeFragmentFactory homeFragmentFactory = new HomeFragmentFactory();
    private TitleBarToFragmentHelper titleHelp;
    private RelativeLayout fbHome, fbInquiry, fbSupply, fbContact;
    private View tradeBtmLastSelectedView;
    private AQuery aquery;
    /**
     * Read from the "update" preference in onResume(). While it is true, homepage30Success() does
     * not pick a page, and the subscription callback or its error handler does that and clears the
     * flag.
     */
    private boolean isSubscriptionUpdated = false;
    /**
     * Makes showFirstSelected() act once per loadData() call. loadData() resets it to false.
     */
    private boolean hasSelectedFirst = false;
    /**
     * URL of the last system or group entry requested by requestMySubDetail().
     */
    private String currentCategoryUrl;
    /**
     * Fragment tags and intent actions. FAVORITE also replaces the category of guest "selfCreate"
     * entries, and TRADE tags the trade fragment that several methods look up.
     */
    public static String FAVORITE = "favorite";
    public static String EMPTY_ERROR = "empty_error";
    public static String ACTION_APPBIBLE = "com.veldania.appbible.ACTION_APPBIBLE";
    public static String TRADE = "trade";
    public static String kunMallAction = "com.veldania.flymall.SHOUCANGYUE";
    /**
     * The entry whose content is on screen. onClose() compares it with newLoadingItem and skips
     * the reload when the two are equal.
     */
    private HomePageItem currentLoadingItem;
    /**
     * The entry chosen for display next. Menu taps, pager edge swipes and the trade bottom bar set
     * it, and afterClosed() copies it to currentLoadingItem.
     */
    private HomePageItem newLoadingItem;
    /**
     * Size of the base menu list plus one, set in homepage30Success(). switchContent() compares
     * the tapped position with it to pick the touch mode. onSubscribeListMySuccess() appends
     * subscriptions only while the adapter count still equals it.
     */
    private int home21Size;
    private Http http;
    private LinearLayout tradeBottomTab;
    private View view_translucent;
    private View tradeBottomBar;
    private View tradeTitleBar;
    private String curTitle;
    private int chatCount;
    private boolean isUmeng;
    private View editSub;
    /**
     * Updated on every global layout by the listener set in setKeyboardListener().
     */
    protected boolean keybordShowing;
    public View.OnClickListener tradeOnclick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // A tap on the button that is already selected does nothing, so its fragment is not
            // rebuilt.
            if (tradeBtmLastSelectedView != v)
            {
                // The screen width is read only to pass widthPixels to
                // TradeHomeFragment.newInstance().
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                FragmentManager fmt = getSupportFragmentManager();
                Fragment trade = fmt.findFragmentByTag(TRADE);
                FragmentTransaction ftrade = fmt.beginTransaction();
                // All four buttons are cleared first, so exactly one button shows as selected
                // after the tap.
                fbHome.setSelected(false);
                fbInquiry.setSelected(false);
                fbSupply.setSelected(false);
                fbContact.setSelected(false);
                tradeBtmLastSelectedView = v;
                v.setSelected(true);
                tradeBottomBar.setVisibility(View.VISIBLE);

                TextView textTitle = (TextView) findViewById(R.id.tv_current_title);

                // "BrandNaviFragment" tells the fragment which tab it serves: -1 for home, and 1,
                // 2 or 3 for the three CommonNaviFragment tabs.
                Bundle bundle = new Bundle();
                switch (v.getId())
                {
                    case R.id.rl_nav_home:
                        textTitle.setText(R.string.APP_NAME);
                        // Each tab puts the left menu selection back on item 0 and makes that item
                        // the pending one.
                        newLoadingItem = actionsAdapter.getItem(0);
                        actionsAdapter.setSelectedPosition(0);
                        trade = TradeHomeFragment.newInstance(dm.widthPixels);
                        bundle.putInt("BrandNaviFragment", -1);
                        break;

                    case R.id.rl_nav_inquiry:
                        textTitle.setText(R.string.navi_enterprise_infor);
                        newLoadingItem = actionsAdapter.getItem(0);
                        actionsAdapter.setSelectedPosition(0);
                        trade = new CommonNaviFragment();
                        bundle.putInt("BrandNaviFragment", 1);
                        break;
                    case R.id.rl_nav_supply:
                        textTitle.setText(R.string.navi_supply);
                        newLoadingItem = actionsAdapter.getItem(0);
                        actionsAdapter.setSelectedPosition(0);
                        trade = new CommonNaviFragment();
                        bundle.putInt("BrandNaviFragment", 2);
                        break;
                    case R.id.rl_nav_contact:
                        textTitle.setText(R.string.navi_contact);
                        newLoadingItem = actionsAdapter.getItem(0);
                        actionsAdapter.setSelectedPosition(0);
                        trade = new CommonNaviFragment();
                        bundle.putInt("BrandNaviFragment", 3);
                        break;
                }
                trade.setArguments(bundle);

                // Replacing under the TRADE tag lets afterClosed(), switchContent() and
                // setKunCurItem() find this fragment later.
                ftrade.replace(R.id.contentView_favorite, trade, TRADE);
                // commitAllowingStateLoss() does not throw if the activity has already saved its
                // state, but the change may then be lost on restore.
                ftrade.commitAllowingStateLoss();
                progress.goneLoading();
                // Shows the fragment container instead of the pager and keeps the title bar
                // visible.
                switchContentViewParent(false, true);
            }
        }
    };

    /**
     * 已废弃
     * 
     * */
    @Deprecated
    public class HomePagerAdapter extends FragmentStatePagerAdapter implements Serializable
    {
        public static final int VIEW_TYPE_CATEGORY = 0;
        public static final int VIEW_TYPE_TJ = 1;
        public static final int VIEW_TYPE_DY = 2;
        public static final int VIEW_TYPE_RSS = 3;
        public static final int VIEW_TYPE_FAVORITE = 4;

        private static final long serialVersionUID = -7086445250758218196L;
        /**
         * mItems and fragments are parallel lists with matching indices. indexs maps each item
         * title to its index.
         */
        List<HomePageItem> mItems = new ArrayList<HomePageItem>();
        List<Fragment> fragments = new ArrayList<Fragment>();
        Map<String, Integer> indexs = new HashMap<String, Integer>();

        public HomePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public List<Fragment> getFragments()
        {
            return fragments;
        }

        @Override
        public int getCount()
        {
            return mItems.size();
        }

        public String getKeyByIndex(int index)
        {
            // Returns null for an index outside 0..count-1 instead of throwing.
            return index < getCount() && index >= 0 ? mItems.get(index).title() : null;
        }

        public int getIndexByKey(String title)
        {
            Integer resIndex = indexs.get(title);
            // An unknown title maps to index 0.
            return resIndex == null ? 0 : resIndex;
        }

        public void setDatas(List<HomePageItem> items)
        {
            // setDatas() rebuilds both lists. It keeps only items with a non-empty URL whose type
            // is system, rss or group. With duplicate titles, the later index wins in indexs.
            mItems = new ArrayList<HomePageItem>();
            fragments = new ArrayList<Fragment>();
            indexs.clear();
            int index = 0;
            for (HomePageItem item : items)
            {
                String itemUrl = item.url();
                if (!TextUtils.isEmpty(itemUrl) && (item.isSystem() || item.isRss() || item.isGroup()))
                {
                    mItems.add(item);
                    Fragment fragment = null;
                    // 只有RSS类型创建页面，其余留空
                    if (!item.isSystem() && !item.isGroup() && item.isRss())
                    {
                        // Only an item that is rss and neither system nor group gets a fragment.
                        // The others get a null slot so both lists stay the same length.
                        fragment = new RssFragment();
                    }

                    fragments.add(fragment);

                    indexs.put(item.title(), index++);
                }
            }
        }

        public void addDatas(List<HomePageItem> items)
        {
            // Numbering continues from the current size. For example, with 3 items already held,
            // the first accepted new item gets index 3.
            int index = mItems.size();
            for (HomePageItem item : items)
            {
                String itemUrl = item.url();
                if (!TextUtils.isEmpty(itemUrl) && (item.isSystem() || item.isRss() || item.isGroup()))
                {
                    mItems.add(item);
                    Fragment fragment = null;
                    if (!item.isSystem() && !item.isGroup() && item.isRss())
                    {
                        fragment = new RssFragment();
                    }

                    fragments.add(fragment);

                    indexs.put(item.title(), index++);
                }
            }
        }

        public HomePageItem getHomePageItem(int position)
        {
            HomePageItem homePageItem = mItems.get(position);
            return homePageItem;
        }

        public int getItemPosition(HomePageItem item)
        {
            return mItems.indexOf(item);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return getHomePageItem(position).title();
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the null placeholder for non-rss entries.
            return fragments.get(position);
        }
    }

    /**
     * 单类型Pager适配器
     * */
    public class SinglePagerAdapter extends FragmentPagerAdapter
    {

        private HomePageItem singleItem;
        private boolean imgAble;

        public SinglePagerAdapter(FragmentManager fm, HomePageItem items, boolean imgAble)
        {
            super(fm);
            singleItem = items;
            this.imgAble = imgAble;
        }

        @Override
        public long getItemId(int position)
        {
            // The item's hash is used as the id. FragmentPagerAdapter caches fragments by id, so a
            // different item gets a new fragment instead of the cached one.
            return singleItem.hashCode();
        }

        @Override
        public Fragment getItem(int position)
        {
            // CATEGORY.valueOf() throws IllegalArgumentException for a category name that is not
            // an enum constant. Only rss builds a fragment.
            CATEGORY category = CATEGORY.valueOf(singleItem.category());
            Fragment frag = null;
            Bundle args = new Bundle();
            switch (category)
            {
                case rss:
                    args.putString("url", singleItem.url());
                    args.putBoolean("imgable", imgAble);
                    frag = new RssFragment();
                    break;
                default:
                    break;
            }
            frag.setArguments(args);
            return frag;
        }

        @Override
        public int getCount()
        {
            // One page when an item is set, none when it is null.
            return singleItem == null ? 0 : 1;
        }

    }

    /**
     * 无数据进入 的单Pager适配器
     * */
    public class SingleEmptyOrErrorPagerAdapter extends FragmentPagerAdapter
    {
        public SingleEmptyOrErrorPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public long getItemId(int position)
        {
            // A fixed id, so FragmentPagerAdapter reuses the same cached empty-page fragment.
            return 2131558874L;
        }

        @Override
        public Fragment getItem(int position)
        {
            Bundle args = new Bundle();
            Fragment frag = new EmptyOrErrorFragment();
            // Passes the view type and a "you do not subscribe" tip to EmptyOrErrorFragment.
            args.putInt("viewType", 1);
            args.putInt("viewTipText", R.string.you_do_not_subscribe);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public int getCount()
        {
            return 1;
        }

    }

    /**
     * 左侧树单SRP词样式
     * */
    public class SubSingleSrpwordPagerAdapter extends FragmentPagerAdapter
    {
        private List<GroupKeywordItem> srpItems;
        private boolean imgAble;
        private boolean isSys;

        public SubSingleSrpwordPagerAdapter(FragmentManager fm, List<GroupKeywordItem> items, boolean imgAble,
                boolean isSys)
        {
            super(fm);
            this.srpItems = items;
            this.imgAble = imgAble;
            this.isSys = isSys;
        }

        @Override
        public long getItemId(int position)
        {
            // Each page's id comes from its keyword item's hash, so a fresh list with different
            // items does not reuse fragments cached for the old list.
            return srpItems.get(position).hashCode();
        }

        @Override
        public Fragment getItem(int position)
        {
            Bundle args = new Bundle();
            Fragment frag = null;
            // isSys picks SystemRecommendFragment, which gets only the item URL. Otherwise
            // SubFolderKeywordFragment gets the whole serialized keyword item. Both receive the
            // image flag.
            if (isSys)
            {
                frag = new SystemRecommendFragment();
                args.putString("sysUrl", srpItems.get(position).url());
                args.putBoolean("imgable", imgAble);
            }
            else
            {
                frag = new SubFolderKeywordFragment();
                args.putSerializable("keyword", srpItems.get(position));
                args.putBoolean("imgable", imgAble);
            }
            frag.setArguments(args);
            return frag;
        }

        @Override
        public int getCount()
        {
            // Zero pages when the list is null or empty.
            return srpItems != null && srpItems.size() > 0 ? srpItems.size() : 0;
        }

    }

    /**
     * Tab labels for innerTabPageIndicator, built from the same keyword list as the pager adapter.
     */
    public class GroupKeywordsAdapter extends BaseAdapter
    {
        private List<GroupKeywordItem> navs = new ArrayList<GroupKeywordItem>();
        private boolean isSys = true;

        public GroupKeywordsAdapter(boolean isSys)
        {
            super();
            this.isSys = isSys;
        }

        public void addNavs(List<GroupKeywordItem> nav)
        {
            // Fills the list only while it is empty. Later calls are ignored until clearNavs()
            // empties it.
            if (nav != null && navs.size() == 0)
            {
                navs.addAll(nav);
            }
        }

        public void clearNavs()
        {
            if (navs != null)
            {
                navs.clear();
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return navs.size();
        }

        @Override
        public GroupKeywordItem getItem(int position)
        {
            return navs.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // System tabs show the item title and keyword tabs show the keyword, each with its own
            // row layout. The text is also set as the row's tag.
            String tag = null;
            if (isSys)
            {
                tag = navs.get(position).title();
                if (convertView == null)
                {
                    convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.navigation_item, null);
                }
            }
            else
            {
                tag = navs.get(position).keyword();
                if (convertView == null)
                {
                    convertView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.navigation_item2, null);
                }
            }

            TextView txt = (TextView) convertView.findViewById(R.id.navi_title);
            txt.setText(tag);
            convertView.setTag(tag);
            // The separator is hidden on the last row only.
            if (position == getCount() - 1)
            {
                convertView.findViewById(R.id.navi_split).setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Binds the IM service first. The connection callback stores the binder in
        // MainApplication.
        initImServices();
        initLocationManager();

        aquery = new AQuery(this);
        // 处理推送消息
        Intent intent = getIntent();
        if (intent != null)
        {
            // Passes any "push_info" extra from the launch intent to StartActivityServiceTwo.
            StartActivityServiceTwo.onStart(intent.getSerializableExtra("push_info"), this);
        }
        if (sysp == null)
        {
            sysp = SYSharedPreferences.getInstance();
        }
        // Writes the current version code to "showGuide" so the guide page does not show again for
        // this version.
        sysp.putInt("showGuide", VersionUtils.getVersionCode());// 设置版本为相同，防止引导页重复
        http = new Http(this);
        // Both layouts must be set before initView() and setTradeBtmBar() look up their views.
        setContentView(R.layout.content_frame);
        setBehindContentView(R.layout.menu_frame);

        // 设置滑动侧滑
        sm = getSlidingMenu();
        sm.setShadowDrawable(null);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setBehindScrollScale(0);
        sm.setFadeEnabled(false);
        // switchContent() and onPageSelected() later switch this touch mode between 1 and 2.
        sm.setTouchModeAbove(2);
        sm.setOnCloseListener(this);
        sm.setOnOpenListener(this);

        // 设置标题栏
        titleHelp = new TitleBarToFragmentHelper(this, null, null, R.id.img_btn_title_fragment_bar_search, true);
        initView();
        setReciever();
        progress = new ProgressBarHelper(this, null);
        progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener()
        {
            @Override
            public void clickRefresh()
            {
                // The refresh button fetches the switch data again and reloads the menu.
                addData();
                loadData();
            }
        });
        progress.showLoading();

        lbHelp = new LeftProgressBarHelper(this, null);
        lbHelp.setProgressBarClickListener(new LeftProgressBarHelper.LeftProgressBarClickListener()
        {

            @Override
            public void ClickRefresh(boolean refresh)
            {
                loadData();
            }
        });

        // 图片是否显示
        if (Http.isNetworkAvailable() && !Http.isWifi(this) && SettingsManager.getInstance().getLoadImgAble()
                && sysp.getBoolean("warning_img", true))
        {
            new AlertDialog.Builder(this).setMessage("非WIFI环境下图片展示会使用您的流量，请选择").setCancelable(false)
                    .setPositiveButton("无图模式", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            SettingsManager.getInstance().setLoadImgAble(false);
                            sysp.putBoolean("warning_img", false);
                            loadData();
                        }
                    }).setNegativeButton("有图模式", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            SettingsManager.getInstance().setLoadImgAble(true);
                            sysp.putBoolean("warning_img", false);
                            loadData();
                        }
                    }).create().show();
        }
        else
        {
            loadData();
        }

        // Reads the UMENG_APPKEY meta-data. A missing or empty key means the app's own update
        // check in updateApp() runs instead of UmengUpdateAgent.
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            String msg = appInfo.metaData.getString("UMENG_APPKEY");

            if (msg == null || msg.equals("")) {
                isUmeng = false;
            } else {
                isUmeng = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        if (isUmeng) {
            UmengUpdateAgent.update(this);
            isUmeng = false;
        } else {
            updateApp();
        }

        // Wires the trade bottom bar after the layout is set, so the four buttons can be found.
        setTradeBtmBar();
        setKeyboardListener();
    }/**
     * 初始化高德定位
     * */
    public void initLocationManager() {
        // Location is requested only when a network is up. The listener stops updates after the
        // first usable fix.
        if(Http.isNetworkAvailable()) {
            try {
                mAMapLocManager = LocationManagerProxy.getInstance(this);
                // 第一个参数是定位provider，第二个参数时间最短是5000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
                mAMapLocManager.requestLocationUpdates("lbs", 5000, 5000, locationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存定位得到的省市和经纬度
     * */
    protected boolean setLocation(AMapLocation location){
        // Stores city, province, latitude and longitude in SYSharedPreferences as strings. An
        // empty province falls back to the city. Returns false for a null location, so the caller
        // keeps listening.
        if(location != null) {
            String province = location.getProvince();
            if(TextUtils.isEmpty(province)) {
                province = location.getCity();
            }
            SYSharedPreferences.getInstance().putString("KEY_CITY", location.getCity());
            SYSharedPreferences.getInstance().putString("KEY_PROVINCE", province);
            SYSharedPreferences.getInstance().putString("KEY_LAT", location.getLatitude() + "");
            SYSharedPreferences.getInstance().putString("KEY_LNG", location.getLongitude() + "");
            return true;
        }
        return false;
    }
    public AMapLocationListener locationListener = new AMapLocationListener()
    {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {

        }

        @Override
        public void onProviderEnabled(String provider)
        {

        }

        @Override
        public void onProviderDisabled(String provider)
        {

        }

        @Override
        public void onLocationChanged(Location location)
        {
        }

        @Override
        public void onLocationChanged(AMapLocation location)
        {
            // After the first stored fix, updates stop through detective() and then
            // http.addClientId() is called.
            if(setLocation(location)) {
                detective();
                http.addClientId();
            }
        }
    };

    @Override
    public void onClick(View v)
    {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_home_add_subscribe:
			startActivityWithAnim(SubscribeListActivity.class);
			break;
		case R.id.bt_home_edit_subscribe:
			 intent = new Intent(this, SettingSubListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.bt_home_setting_subscribe:
			intent = new Intent(this, SettingActivity.class);
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;

		case R.id.bt_home_qr_scan://扫一扫
			// The scan screen opens only if the previous accepted tap was at least 800 ms earlier.
			if (!isFastDoubleClick()) {
					startActivityWithAnim(ScaningActivity.class);
			}
			break;
		case R.id.bt_add_subscribe:
			startActivityWithAnim(SubscribeListActivity.class);
			break;
		case R.id.user_info:// 用户信息点击跳聊天
			// Counts as logged in only when userType is "1" and the name is non-empty. Such users
			// go to the IM screen and everyone else goes to login.
			String _userType = null;
			if (user != null && "1".equals(user.userType())) {
				_userType = user.name();
			}
			if (!TextUtils.isEmpty(_userType)) {
				// 用户已登录跳IM聊天界面
				startChatActivityWithAnim("iFragment");
			} else {
				// 用户未登录跳登录界面
				startActivityWithAnim(LoginActivity.class);
			}
			break;
		default:
			break;
		}
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    /** 800毫秒内的重复点击视为连击 */
    private boolean isFastDoubleClick()
    {
        // Example: an accepted tap at t=1000 ms and another at t=1500 gives 500, so the second is
        // rejected and lastClickTime stays 1000. A tap at t=1900 gives 900, so it is accepted and
        // stored. A zero or negative difference is also accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800)
        {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** 返回与本应用签名一致、可处理商城动作的包名，没有则返回null */
    private String getTrustedMallPackage(Intent mallIntent)
    {
        // Walks the activities that resolve the intent and returns the first package whose
        // signature matches this app's, according to PackageManager.checkSignatures(). Returns
        // null when none match.
        PackageManager pm = getPackageManager();
        for (ResolveInfo info : pm.queryIntentActivities(mallIntent, 0))
        {
            String pkg = info.activityInfo.packageName;
            if (pm.checkSignatures(getPackageName(), pkg) == PackageManager.SIGNATURE_MATCH)
            {
                return pkg;
            }
        }
        return null;
    }

    protected void detective()
    {
        // Stops updates and destroys the proxy, then nulls the field. A second call, as from
        // onPause(), only sets null again.
        if (mAMapLocManager != null)
        {
            mAMapLocManager.removeUpdates(locationListener);
            mAMapLocManager.destory();
        }
        mAMapLocManager = null;
    }

    private void startActivityWithAnim(Class<?> clazz)
    {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, clazz);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void startChatActivityWithAnim(String type)
    {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, MultipleActivity.class);
        intent.putExtra("fragmentType", type);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Takes a new snapshot of the image setting, so a change made on the settings screen does
        // not also trigger a reload on the next network change.
        lastImgAble = SettingsManager.getInstance().isLoadImage();
        // Result code 6 carries a "toPos" title that selects a tab of the trade home fragment.
        if (resultCode == 6)
        {
            setKunResultData(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setKunResultData(Intent data)
    {
        curTitle = data.getStringExtra("toPos");
        if (curTitle == null)
        {
            return;
        }

        setKunCurItem(curTitle);
    }

    private void setKunCurItem(String curTitle)
    {
        FragmentManager fmt = getSupportFragmentManager();
        Fragment trade = fmt.findFragmentByTag(TRADE);

        // Finds the index of the navigation bar whose title matches. currItem changes only when
        // innerTabPageIndicator exists. With no match, the previous currItem is passed to
        // setViewPagerSelect().
        if (trade instanceof TradeHomeFragment)
        {
            List<NavigationBar> navs = ((TradeHomeFragment) trade).getCurNavs();
            if (navs != null && curTitle != null)
            {
                for (int i = 0; i < navs.size(); i++)
                {
                    NavigationBar nv = navs.get(i);
                    if (curTitle.equals(nv.title()))
                    {
                        if (innerTabPageIndicator != null)
                        {
                            currItem = i;
                            break;
                        }
                    }
                }
            }
            ((TradeHomeFragment) trade).setViewPagerSelect(currItem);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // Every page change puts the sliding menu back in touch mode 2 and hides the keyboard if
        // the layout listener saw it open.
        getSlidingMenu().setTouchModeAbove(2);
        onShareListener(false);
        if (keybordShowing)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Deprecated
    public void onHomepage21Success(List<HomePageItem> items)
    {
       

    }

    public void onSubscribeListMySuccess(List<HomePageItem> items)
    {
        // Appends subscriptions only to a menu that still holds just the base list, then selects
        // the first or pending entry.
        if (items != null && items.size() > 0 && home21Size == actionsAdapter.getCount())
        {
            actionsAdapter.addData(items);
            showFirstSelected();
            isSubscriptionUpdated = false;
        }

    }

    @Override
    public void onHttpError(String methodName, AjaxStatus as)
    {
        // A failed subscription load with the update flag set falls back to the first menu page.
        // In every case the footer shows the reload-failed text and stops spinning.
        if ("homepage30my".equals(methodName))
        {
            if (isSubscriptionUpdated)
            {
                // 增加/删除 我的订阅 刷新异常显示第一个订阅项
                showSrpHomePage();
                actionsAdapter.notifyDataSetChanged();
                isSubscriptionUpdated = false;
            }
            isSubLoading = false;
            sub_refresh_root.setVisibility(View.VISIBLE);
            sub_refresh_iv.clearAnimation();
            sub_refresh_tv.setText(R.string.sub_reload_fail);
        }
        else
        {
            // For other requests, the main error shows when no pager content exists. The left menu
            // error shows only for an adapter that exists but is empty.
            if (adapter == null || adapter.getCount() == 0)
            {
                progress.showNetError();
            }
            if (adapter != null && adapter.getCount() <= 0)
            {
                lbHelp.showNetError();
            }
        }
    }

    @Override
    protected void onResume()
    {

        super.onResume();
        loadBubleData();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册BroadcastReceiver
        registerReceiver(netReceiver, filter);
        // "showmenu" opens the menu once and is then removed.
        if (sysp.getBoolean("showmenu", false))
        {
            showMenu();
            sysp.remove("showmenu");
        }
        if (vp != null)
        {
            vp.setCurrentItem(currItem);
        }
        updataUserName();

        // 判读 我的订阅 布局是否刷新
        isSubscriptionUpdated = sysp.getBoolean("update", false);

        if (sysp.getBoolean("registerSuccess", false)
                || sysp.getBoolean("update", false))
        {
            loadData();
            sysp.remove("registerSuccess");
            sysp.remove("update");
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        unregisterReceiver(netReceiver);

        // Stops location updates. initLocationManager() runs only from onCreate(), so no new
        // request starts when the screen resumes.
        detective();
        if (vp != null)
        {
            currItem = vp.getCurrentItem();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_NET_CHANGE:
                    // XOR is true only when the image setting differs from the snapshot. The
                    // snapshot is then refreshed and the menu reloaded.
                    boolean change = (lastImgAble ^ SettingsManager.getInstance().isLoadImage());
                    if (change)
                    {
                        lastImgAble = SettingsManager.getInstance().isLoadImage();
                        loadData();
                    }
                    break;
                case LOADING_DELA:
                    afterClosed();
                    break;
                case ADAPT:
                    actionsAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        };
    };
    private BroadcastReceiver netReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null)
            {
                NetworkInfo netInfo = (NetworkInfo) manager.getActiveNetworkInfo();
                // Only a connected, available network posts MSG_NET_CHANGE. Disconnections are
                // ignored.
                if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable())
                {
                    handler.sendEmptyMessage(MSG_NET_CHANGE);
                }
            }
        }
    };

    public void onSearchClick(View v)
    {
        IntentUtil.openSearchActivity(HomeActivity.this);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    public void onActionsButtonClick(View v)
    {
        new SYInputMethodManager(this).hideSoftInput();
        // Hides the soft keyboard before toggling the sliding menu.
        toggle();
    }

    /** 切换content */
    public void switchContent(HomePageItem homePage, int position)
    {
    	// Positions up to home21Size use touch mode 1 and later positions use mode 2.
    	if (position <= home21Size) {
    		getSlidingMenu().setTouchModeAbove(1);
    	} else {
    		getSlidingMenu().setTouchModeAbove(2);
    	}
    	try {
    		// An unknown or null category throws inside the try block and is only logged, so the
    		// tap has no effect. The launching cases return without changing the menu selection.
    		HomePageItem.CATEGORY category = CATEGORY.valueOf(homePage.category());
    		switch (category) {
    		case srp:// SRP显示
    			Intent srpIntent = new Intent(HomeActivity.this, SRPActivity.class);
    			srpIntent.putExtra("keyword", homePage.keyword());
    			srpIntent.putExtra("srpId", homePage.srpId());
    			startActivity(srpIntent);
    			overridePendingTransition(R.anim.left_in, R.anim.left_out);
    			return;
    		case im:// IM
    			String _username = null;
    			if (user != null && "1".equals(user.userType())) {
    				_username = user.name();
    			}
    			if (!TextUtils.isEmpty(_username)) {
    				// 用户已登录跳IM聊天界面
    				startChatActivityWithAnim("chatfragment");
    			} else {
    				// 用户未登录跳登录界面
    				startActivityWithAnim(LoginActivity.class);
    			}
    			return;
    		case selfCreate:// 自建SRP
    			Intent i = new Intent();
    			i.setClass(HomeActivity.this, SelfCreateActivity.class);
    			startActivity(i);
    			overridePendingTransition(R.anim.left_in, R.anim.left_out);
    			return;
    		case business:
    			// Subscribe type 4 parses entId as a long enterprise id. Type 41 expects
    			// "prefix_number": for example "abc_12" opens shop 12 with prefix "abc". A
    			// malformed id is swallowed by the empty catch.
    			if (homePage.subscribeType() == 4) {
    				UIHelper.showEntHomeFromSouyue(HomeActivity.this, homePage.title(),
    						Long.valueOf(homePage.entId()), false);
    				overridePendingTransition(R.anim.left_in, R.anim.left_out);
    			} else if (homePage.subscribeType() == 41) {
    				try {
    					String[] arr = homePage.entId().split("_");
    					SearchShop shop = new SearchShop();
    					shop.setName(homePage.title());
    					shop.setSid(Long.valueOf(arr[1]));
    					UIHelper.showCommonShopFromSouyue(HomeActivity.this, arr[0], shop);
    					overridePendingTransition(R.anim.left_in, R.anim.left_out);
    				} catch (Exception e) {
    				}
    			}
    			return;
    		case square:// 专属广场
    			startActivityWithAnim(PlazaHomeActivity.class);
    			return;
    		case discount:
    			UIHelper.showEntSquare(HomeActivity.this);
    			overridePendingTransition(R.anim.left_in, R.anim.left_out);
    			return;
    		case mall:
    			String userTypeSY = SYUserManager.getInstance().getUserType();
    			// Only a non-null user type other than "1" shows the login prompt and stops. The
    			// prompt's button listener does nothing.
    			if (userTypeSY != null && !userTypeSY.equals("1")) {
    				LoginAlert loginDialog = new LoginAlert(this,
    						new DialogInterface.OnClickListener() {
    							@Override
    							public void onClick(DialogInterface dialog, int which) {
    							}
    						}, R.string.login_msg, 1, R.string.alert_title);
    				loginDialog.show();
    				return;
    			}
    			Intent appIntent;
    			// If some activity handles the mall action it is started in a new task, otherwise
    			// the mall web page opens in WebSrcViewActivity.
    			boolean isInstall = ActivityUtils.isIntentAvailable(HomeActivity.this, kunMallAction);
    			if (isInstall) {
    				appIntent = new Intent(kunMallAction);
    				appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				// setPackage() limits the intent to the package that getTrustedMallPackage()
    				// found.
    				String mallPackage = getTrustedMallPackage(appIntent);
    				if (mallPackage != null) {
    				appIntent.setPackage(mallPackage);
    				String username = sysp.getString("name", "");
    				String password = sysp.getString("password", "");
    				long uid = sysp.getLong("uid", 0);
    				int type = sysp.getInt("0", 0);

    				Bundle bundle = new Bundle();
    				bundle.putString("name", username);
    				bundle.putString("password", password);
    				bundle.putLong("uid", uid);
    				bundle.putInt("type", type);
    				appIntent.putExtras(bundle);
    				}
    				startActivity(appIntent);
    				overridePendingTransition(R.anim.left_in, R.anim.left_out);
    			} else {
    				appIntent = new Intent(HomeActivity.this, WebSrcViewActivity.class);
    				appIntent.putExtra("source_url", TradeUrlConfig.kunMallUrl);
    				startActivity(appIntent);
    				overridePendingTransition(R.anim.left_in, R.anim.left_out);
    			}

    			return;
    		case app: // 应用
    			// Same pattern for the app-collection action, with UrlConfig.bible as the web
    			// fallback.
    			isInstall = ActivityUtils.isIntentAvailable(HomeActivity.this, ACTION_APPBIBLE);
    			if (isInstall) {
    				appIntent = new Intent(ACTION_APPBIBLE);
    				appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				startActivity(appIntent);
    				overridePendingTransition(R.anim.left_in, R.anim.left_out);
    			} else {
    				appIntent = new Intent(HomeActivity.this, WebSrcViewActivity.class);
    				appIntent.putExtra("source_url", UrlConfig.bible);
    				startActivity(appIntent);
    				overridePendingTransition(R.anim.left_in, R.anim.left_out);
    			}
    			return;
    		case url:
    			Intent webIntent = new Intent(HomeActivity.this, WebSrcViewActivity.class);
    			String str = null;
    			// A logged-in user's id is URI-encoded and appended as a "userid" query parameter.
    			// Guests get the bare address.
    			if (user != null && user.userType().equals("1"))
    				str = ZSEncode.encodeURI(String.valueOf(user.userId()));
    			webIntent.putExtra("source_url", "http://nav.example/d3wap/nav/main.aspx"
    					+ ((str != null) ? "?userid=" + str : ""));
    			startActivity(webIntent);
    			overridePendingTransition(R.anim.left_in, R.anim.left_out);
    			return;
    		case slotMachine://老虎机
				Log.i("ttt","TigerGameActivity");
				Intent appIntent2 = new Intent(HomeActivity.this, TigerGameActivity.class);
				startActivity(appIntent2);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
    			return;
    			
    		case cma:
				Intent webIntent2 = new Intent(this, WebSrcViewActivity.class);
				// cma entries, built by addLeftDataChange(), open their own URL in the web view.
				webIntent2.putExtra("source_url", homePage.url());
				startActivity(webIntent2);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
				return;
    		default:

    			// Content categories only record the pending entry and selection. The content
    			// itself is built after the menu closes.
    			newLoadingItem = (homePage);
    			actionsAdapter.setSelectedPosition(position);
    			// 贸金和 普通判断
    			if (HomePageItem.CATEGORY.valueOf(homePage.category()) == HomePageItem.CATEGORY.trade) {
    				currItem = 0;
    				getSlidingMenu().setTouchModeAbove(2);
    				Fragment trade = getSupportFragmentManager().findFragmentByTag(TRADE);
    				if (trade != null) {
    					homeFragmentFactory.onLeftMenuClick(homePage.title());
    				}
    			}

    			String title = homePage.title();
    			titleHelp.setTxt(title);
    			// showContent() closes the menu, and onClose() then schedules afterClosed().
    			showContent();
    			return;
    		}
    	} catch (Exception e) {
    		LogDebugUtil.v("fan", "左侧树未定义的类型>>" + "" + (TextUtils.isEmpty(homePage.category()) ? "null" : homePage.category()));
    	}
    }

    /**
     * 加载气泡数据
     * */
    private void loadBubleData()
    {
        int totalcount = 0;
        // The bubble count comes from the IM database config.
        Config config = ImserviceHelp.getInstance().db_getConfig();
        if (config != null)
        {
            totalcount = config.getTotal_message_bubble();
        }

        if (actionsAdapter != null)
        {
            // Guests, with userType other than "1", and a zero total both show 0.
            if (totalcount == 0 || !SYUserManager.getInstance().getUser().userType().equals("1"))
            {
                actionsAdapter.setBubleText(String.valueOf(0));
                actionsAdapter.notifyDataSetChanged();
            }
            else
            {

                actionsAdapter.setBubleText(String.valueOf(totalcount));
                actionsAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onOpen()
    {
        isOpen = true;
    }

    boolean isOpen = false;

    @Override
    public void onClose()
    {
        Log.i("ttt", "onClose()");
        isOpen = false;
        // Closing the menu without choosing a different entry leaves the content alone.
        if (currentLoadingItem != null && currentLoadingItem.equals(newLoadingItem))
        {
            return;
        }
        progress.showLoading();
        // The loading view shows at once, and the content is rebuilt by afterClosed() 500 ms later
        // through the handler.
        handler.sendEmptyMessageDelayed(LOADING_DELA, 500);
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            boolean isMenuShowing = getSlidingMenu().isMenuShowing();
            // With the menu open, the first back press shows a toast and a second within 2000 ms
            // exits. For example, presses at t and t+1500 exit. A second press at t+2500 only
            // re-arms, and the next press shows the toast again.
            if (isMenuShowing || isOpen)
            {
                if (firstBack)
                {
                    SouYueToast.makeText(getApplicationContext(), getString(R.string.exit_app), Toast.LENGTH_SHORT)
                            .show();
                    exitTime = System.currentTimeMillis();
                    firstBack = false;
                }
                else if (System.currentTimeMillis() - exitTime < 2000)
                {
                    finish();
                    VeldaNiaActivityMgr.getInstance().exit();
                }
                else
                {
                    firstBack = true;
                }
                return true;
            }
            // With the menu closed, back opens the menu instead of leaving. Below API 11 it is
            // laid out again explicitly.
            showMenu();
            if (Build.VERSION.SDK_INT < 11)
            {
                getSlidingMenu().requestLayout();
            }
            return true;
        }
        return false;
    }

    private boolean firstBack = true;

    /**
     * 左侧树已经关闭 ,根据判定显示内容
     * */
    public void afterClosed()
    {
        // Commits the pending entry as the displayed one. Nothing happens when there is none.
        currentLoadingItem = newLoadingItem;
        if (null == currentLoadingItem)
        {
            return;
        }

        adapter = null;
        // valueOf() throws for an unknown category. showSrpHomePage() catches that, but calls
        // through the handler and showFirstSelected() do not.
        CATEGORY category = CATEGORY.valueOf(currentLoadingItem.category());
        titleHelp.showShare(false);
        showThirdTitle(category.toString());
        innerTabPageIndicator.setBackgroundResource(R.drawable.xiamian);

        // Any trade fragment is removed when another category is shown, and likewise the
        // contact_us fragment below. This keeps the shared container holding only the current
        // fragment.
        if (category != HomePageItem.CATEGORY.trade)
        {
            FragmentManager temp = getSupportFragmentManager();
            Fragment trade = temp.findFragmentByTag(TRADE);
            if (trade != null)
            {
                FragmentTransaction ftrade = temp.beginTransaction();
                ftrade.remove(trade);
                ftrade.commitAllowingStateLoss();
            }
        }

        if (category != HomePageItem.CATEGORY.contact_us)
        {
            FragmentManager temp = getSupportFragmentManager();
            Fragment trade = temp.findFragmentByTag(HomePageItem.CATEGORY.contact_us.toString());
            if (trade != null)
            {
                FragmentTransaction ftrade = temp.beginTransaction();
                ftrade.remove(trade);
                ftrade.commitAllowingStateLoss();
            }
        }

        Fragment fav;
        FragmentManager fm;
        FragmentTransaction ft;
        switch (category)
        {
            case system:

                tradeBottomBar.setVisibility(View.GONE);
                switchContentViewParent(true, true);
                // system and group content arrives asynchronously in sysRecomentsOfMySuccess() or
                // groupKeywordsSuccess(). Group only uses a different indicator background.
                requestMySubDetail(currentLoadingItem);
                break;
            case group:
                innerTabPageIndicator.setBackgroundResource(R.drawable.shangmian);

                tradeBottomBar.setVisibility(View.GONE);
                switchContentViewParent(true, true);
                requestMySubDetail(currentLoadingItem);
                break;
            case rss:
                switchContentViewParent(true, true);
                adapter = new SinglePagerAdapter(getSupportFragmentManager(), currentLoadingItem, lastImgAble);
                // An rss entry is a single page, so the tab indicator is removed.
                innerTabPageIndicator.setViewAdapter(null);
                vp.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                progress.goneLoading();
                break;
            case favorite:// 加载收藏（与其他浏览不同）

                fm = getSupportFragmentManager();
                fav = fm.findFragmentByTag(FAVORITE);
                ft = fm.beginTransaction();
                // An existing favorite fragment is shown again rather than recreated.
                if (fav == null)
                {
                    fav = new FavoriteFragment();
                    ((FavoriteFragment) fav).setHome(true);
                    ft.replace(R.id.contentView_favorite, fav, FAVORITE);
                }
                else
                {
                    ft.show(fav);
                }
                ft.commitAllowingStateLoss();
                progress.goneLoading();
                switchContentViewParent(false, false);
                break;
            case trade:

                tradeBottomBar.setVisibility(View.VISIBLE);
                int top = getResources().getDimensionPixelSize(R.dimen.trade_slide_menu_h);

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The menu's fade-scroll band runs from the bottom of the title bar down by the
                // trade_slide_menu_h dimension.
                getSlidingMenu().setFadeScrollTop(titleBar.getHeight());
                getSlidingMenu().setFadeScrollBottom(titleBar.getHeight() + top);

                FragmentManager fmt = getSupportFragmentManager();
                Fragment trade = fmt.findFragmentByTag(TRADE);
                FragmentTransaction ftrade = fmt.beginTransaction();
                TextView textTitle = (TextView) findViewById(R.id.tv_current_title);
                textTitle.setText(R.string.APP_NAME);
                fbHome.setSelected(true);
                tradeBtmLastSelectedView = fbHome;
                fbInquiry.setSelected(false);
                fbSupply.setSelected(false);
                fbContact.setSelected(false);

                // The trade home fragment is created once. Later visits reuse it and pass the menu
                // title to homeFragmentFactory.
                if (trade == null)
                {
                    Bundle bundle = new Bundle();

                    trade = TradeHomeFragment.newInstance(dm.widthPixels);
                    bundle.putInt("BrandNaviFragment", -1);
                    trade.setArguments(bundle);
                    ftrade.replace(R.id.contentView_favorite, trade, TRADE);
                }
                else
                {

                    homeFragmentFactory.onLeftMenuClick(currentLoadingItem.title());
                    ftrade.show(trade);
                }

                ftrade.commitAllowingStateLoss();
                progress.goneLoading();
                switchContentViewParent(false, true);
                break;
            case contact_us:// 联系我们：本应用公司的联系方式，与企业详情的联系页相同
                getSupportFragmentManager().beginTransaction().replace(R.id.contentView_favorite,
                        new CompanyAddressFragment(), category.toString()).commitAllowingStateLoss();
                // The company info loads with "contactUsCallback" as the callback, named by a
                // string, so renaming that method would break the link.
                AQueryHelper.loadOrHistoryData(aquery, TradeUrlConfig.COMPANY_INFO + TradeUrlConfig.IGID, this,
                        "contactUsCallback", true);
                switchContentViewParent(false, true);
                break;
            default:
                break;

        }

    }

    /** The company-info answer for the contact_us entry, shown in its fragment if that is still up, else the net error. */
    public void contactUsCallback(String url, File cacheFile, AjaxStatus status)
    {
        // Does nothing if the contact fragment was removed before the answer arrived. Non-200
        // shows the net error. Otherwise the cached file is parsed, and a JSON error is only
        // printed.
        Fragment contact = getSupportFragmentManager().findFragmentByTag(HomePageItem.CATEGORY.contact_us.toString());
        if (contact != null && status.getCode() != 200)
        {
            progress.showNetError();
        }
        else if (contact != null)
        {
            progress.goneLoading();
            try
            {
                ((CompanyAddressFragment) contact).setData(ContactUs.newInstance(new JSONObject(TradeFileUtils.readDataFromFile(cacheFile))));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void requestMySubDetail(HomePageItem homePage)
    {
        HomePageItem.CATEGORY currentCategory = CATEGORY.valueOf(homePage.category());
        // Stores the requested URL before the request is sent. Categories other than group and
        // system send nothing.
        currentCategoryUrl = homePage.url();
        switch (currentCategory)
        {
            case group:
                http.groupKeywords(homePage.url());
                break;
            case system:
                http.sysRecomentsOfMy(homePage.url());
                break;
            default:
                break;
        }
    }

    public void switchContentViewParent(boolean isNormal, boolean showTitleBar)
    {
        // isNormal shows the pager and hides the fragment container, and false does the reverse.
        // The title bar follows showTitleBar. Visibility is set only when it would change.
        if (isNormal)
        {
            if (contentView_favorite.getVisibility() != View.GONE)
            {
                contentView_favorite.setVisibility(View.GONE);
            }
            if (vp.getVisibility() != View.VISIBLE)
            {
                vp.setVisibility(View.VISIBLE);
            }
            if (showTitleBar)
            {
                if (titleBar.getVisibility() != View.VISIBLE)
                {
                    titleBar.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (titleBar.getVisibility() != View.GONE)
                {
                    titleBar.setVisibility(View.GONE);
                }
            }

        }
        else
        {
            if (contentView_favorite.getVisibility() != View.VISIBLE)
            {
                contentView_favorite.setVisibility(View.VISIBLE);
            }
            if (vp.getVisibility() != View.GONE)
            {
                vp.setVisibility(View.GONE);
            }
            if (showTitleBar)
            {
                if (titleBar.getVisibility() != View.VISIBLE)
                {
                    titleBar.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (titleBar.getVisibility() != View.GONE)
                {
                    titleBar.setVisibility(View.GONE);
                }
            }
        }
    }

    public void initView()
    {
        

        tradeTitleBar = findViewById(R.id.trade_title_fragment_bar);
        titleBar = findViewById(R.id.title_fragment_bar_included);
        titleHelp.showShare(false);
        contentView_favorite = findViewById(R.id.contentView_favorite);

        userName = (TextView) findViewById(R.id.actions_user_name);
        head_photo = (ImageView) findViewById(R.id.head_pic);
        findViewById(R.id.bt_home_add_subscribe).setOnClickListener(this);
        
        views[0] = findViewById(R.id.bt_home_setting_subscribe);
        View scan =  findViewById(R.id.bt_home_qr_scan);
        views[1] = scan;
        scan.setOnClickListener(this);
        editSub = findViewById(R.id.bt_home_edit_subscribe);
        editSub.setOnClickListener(this);
        for (View v : views)
        {
            v.setOnClickListener(this);
        }
        findViewById(R.id.user_info).setOnClickListener(this);
        

        // The footer row is the retry control for subscriptions. Its icon spins with rotateAnim
        // while loading.
        footerView = LayoutInflater.from(this).inflate(R.layout.sub_refresh, null);
        sub_refresh_root = footerView.findViewById(R.id.sub_refresh_root);
        sub_refresh_iv = (ImageView) footerView.findViewById(R.id.sub_refresh_iv);
        sub_refresh_tv = (TextView) footerView.findViewById(R.id.sub_refresh_tv);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.sub_refresh_rotateanim);
        
        // 左侧栏listview
        viewActionsList = (TouchInterceptorListView) findViewById(R.id.actions);
        // The footer is added before setAdapter(), which older Android versions require for
        // ListView footers.
        viewActionsList.addFooterView(footerView);
        actionsAdapter = new LeftMenuAdapter(this);
        viewActionsList.setAdapter(actionsAdapter);
        viewActionsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // A menu tap cancels any pending "open at last page" from a backward swipe.
                isBeginListener = false;
                if (v == footerView)
                {
                    // The footer starts a new subscription load only if none is running.
                    if (!isSubLoading)
                    {
                        isSubLoading = true;
                        http.homepage30my();
                        sub_refresh_iv.startAnimation(rotateAnim);
                        sub_refresh_tv.setText(R.string.loading_ing);
                    }
                    return;
                }
                if (!isSubLoading)
                {
                    switchContent(actionsAdapter.getItem(position), position);
                }
            }

        });
        
        findViewById(R.id.bt_add_subscribe).setOnClickListener(this);


        // viewPager
        vp = (CustomViewPager) findViewById(R.id.contentView_page);
        vp.setVisibility(View.GONE);
        innerTabPageIndicator = (InnerTabPageIndicator) vp.findViewById(R.id.innerTabPageIndicator);
        vp.setOnPageChangeListener(this);
        vp.setOnEndListener(this);
        vp.setOnBeginListener(this);
        // Keeps two pages on each side of the current one alive.
        vp.setOffscreenPageLimit(2);
        vp.setTopEdge(120);
        view_translucent = findViewById(R.id.view_translucent);

        tradeBottomBar = findViewById(R.id.content_frame_trade_btmbar);

        // Starts the background fetch of the switch data. The menu itself is loaded by loadData()
        // from onCreate().
        addData();
    }

    private void addData()
    {
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // Runs on a new thread because IntergralParmeter.getAddress() and
                // CheckIsOpen.isOpenJifen() are called off the UI thread here.
                IntergralParmeter parmeter = new IntergralParmeter(HomeActivity.this);
                parmeter.getAddress();

                // 判断积分是否开启; 栏目开关与引导页(IndexImgsService)一样保存, 左侧栏只有表头时重建
                String json = CheckIsOpen.isOpenJifen(HomeActivity.this);
                if (!TextUtils.isEmpty(json))
                {
                    PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).edit().putString("index_imgs", json).commit();
                    TradeLeftMenuUtil.getLeftMenuShowMap(getApplicationContext());
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Reloads only when the pending entry exists but has no category. The
                            // pending entry is cleared first so the first menu item is chosen
                            // again.
                            if (newLoadingItem != null && newLoadingItem.category() == null)
                            {
                                newLoadingItem = null;
                                loadData();
                            }
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * 处理添加数据
     * */
    private List<HomePageItem> addLeftDataChange()
    {
    	List<HomePageItem> homePages = new ArrayList<HomePageItem>();
    	HomePageItem item;
    	@SuppressWarnings("static-access")
		List<JiFenJson.Lefttree> lefttree = new CheckIsOpen().getJiFenJsonObj(this).lefttree;
        // Enabled ("1") lefttree entries of category ad_cma_b1 or ad_cma_b2 with a URL become
        // "cma" menu items. The title is passed through subStrWithDot() with limit 8.
        for (JiFenJson.Lefttree leftTreeItem : lefttree) {
            if (leftTreeItem.category.equals("ad_cma_b1") && leftTreeItem.state.equals("1") && !TextUtils.isEmpty(leftTreeItem.url)) {
            	item  = new HomePageItem();
            	item.category_$eq("cma");
                String title = leftTreeItem.title;
                item.title_$eq(TradeStringUtil.subStrWithDot(title, 8));
            	item.url_$eq(leftTreeItem.url);
            	homePages.add(item);
            }
            if (leftTreeItem.category.equals("ad_cma_b2") && leftTreeItem.state.equals("1") && !TextUtils.isEmpty(leftTreeItem.url)) {
            	item  = new HomePageItem();
            	item.category_$eq("cma");
            	String title = leftTreeItem.title;
                item.title_$eq(TradeStringUtil.subStrWithDot(title, 8));
                item.url_$eq(leftTreeItem.url);
            	homePages.add(item);
            }
        }
    	return homePages;
    }

    public void loadData()
    {
        lbHelp.showLoading();
        // Clearing the flag lets showFirstSelected() pick a page again after this reload. The
        // footer stays hidden until the menu arrives.
        hasSelectedFirst = false;
        http.homepage30();
        sub_refresh_root.setVisibility(View.GONE);
    }

    public void homepage30Success(List<HomePageItem> recommendItems)
    {
        // Raises the stored "showAppMenu" and "showGuide" versions to the current version code and
        // never lowers them.
        if (VersionUtils.getVersionCode() > sysp.getInt("showAppMenu", 0))
        {
            sysp.putInt("showAppMenu", VersionUtils.getVersionCode());
        }
        if (VersionUtils.getVersionCode() > sysp.getInt("showGuide", 0))
        {
        	sysp.putInt("showGuide", VersionUtils.getVersionCode());
        }

        List<HomePageItem> recommendItemsShow = new ArrayList<HomePageItem>();

        if (recommendItems != null && recommendItems.size() > 0)
        {
            user = SYUserManager.getInstance().getUser();
            HomePageItem item;
            for (Iterator<HomePageItem> it = recommendItems.iterator(); it.hasNext();)
            {
                item = it.next();
                // Non-trade items are dropped when TradeLeftMenuUtil.showItem() rejects them.
                // Trade items are always kept.
                if (!TRADE.equals(item.category()))
                {
                    // app，商业广场 检测动作
                    if (!TradeLeftMenuUtil.showItem(this, item))
                    {
                        continue;
                    }
                }
                
                // For a guest or a missing user, a "selfCreate" entry becomes the favorites entry
                // with the my_favorite title.
                if((user == null || (user!=null && "0".equals(user.userType()))) && "selfCreate".equals(item.category()))
                {
                    item.category_$eq(FAVORITE);
                    item.title_$eq(getString(R.string.my_favorite));
                }
                recommendItemsShow.add(item);
            }
            recommendItemsShow.addAll(addLeftDataChange());

            // For example, 6 kept items plus 1 cma item gives home21Size 8.
            home21Size = recommendItemsShow.size() + 1;
            lastImgAble = SettingsManager.getInstance().isLoadImage();
            if (viewActionsList != null)
            {
                viewActionsList.setVisibility(View.VISIBLE);
            }

            lbHelp.goneLoading();
            if (actionsAdapter != null)
            {
                actionsAdapter.setData(recommendItemsShow);
                // With the update flag set, page selection waits for the subscription callback.
                if (!isSubscriptionUpdated)
                {
                    showSrpHomePage();
                }
                actionsAdapter.notifyDataSetChanged();
            }

            // Selects the pending or first entry once, then starts the subscription load with the
            // footer spinning. A null or empty list changes nothing, and the left menu keeps
            // showing loading.
            showFirstSelected();
            http.homepage30my();
            isSubLoading = true;
            sub_refresh_root.setVisibility(View.VISIBLE);
            sub_refresh_iv.startAnimation(rotateAnim);
            sub_refresh_tv.setText(R.string.loading_ing);
        }

    }

    private void showSrpHomePage()
    {
        HomePageItem firstItem;
        // With no pending entry the adapter's first showable item is used. Otherwise the adapter
        // re-selects the pending entry and may return a different one. Any exception while showing
        // it is logged.
        if (newLoadingItem == null)
        {

            firstItem = actionsAdapter.getFirstShowItem();
            newLoadingItem = firstItem;
        }
        else
        {
            newLoadingItem = actionsAdapter.setSelectedItem(newLoadingItem);
        }

        try
        {
            String title = newLoadingItem.title();
            titleHelp.setTxt(title);
            afterClosed();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("a", e.getMessage());
        }
    }

    private void setReciever()
    {
        // Every IM broadcast listed here recomputes the bubble count. The receiver is unregistered
        // in onDestroy().
        IntentFilter inf = new IntentFilter();
        inf.addAction(BroadcastUtil.ACTION_MSG_ADD);
        inf.addAction(BroadcastUtil.ACTION_CONTACT_AND_MSG);
        inf.addAction(BroadcastUtil.ACTION_CLRAR_MESSAGE_BUBBLE);
        getbubblereceiver = new BubbleReceiver();
        registerReceiver(getbubblereceiver, inf);
    }

    private class BubbleReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            loadBubleData();
        }
    }

    public void sysRecomentsOfMySuccess(List<GroupKeywordItem> items, AjaxStatus status)
    {

        progress.goneLoading();
        if (TextUtils.isEmpty(currentCategoryUrl) || TextUtils.isEmpty(status.requestUrl)
                || status.requestUrl.contains(status.requestUrl))
        {
            // A non-empty list gets keyword tabs and a page per keyword. An empty list shows the
            // empty page.
            if (items.size() > 0)
            {
                adapter = new SubSingleSrpwordPagerAdapter(getSupportFragmentManager(), items, lastImgAble, true);
                GroupKeywordsAdapter tabAdapter = new GroupKeywordsAdapter(true);
                tabAdapter.addNavs(items);
                innerTabPageIndicator.setViewAdapter(tabAdapter);
                vp.setAdapter(adapter);
                // After a backward swipe from the next entry, the pager opens on this entry's last
                // page.
                if(isBeginListener) {
                    vp.setCurrentItem(adapter.getCount() - 1);
                }
            }
            else
            {
                showEmptyData();
            }
        }

    }

    public void groupKeywordsSuccess(List<GroupKeywordItem> items, AjaxStatus status)
    {
        LogDebugUtil.v("fanxing", "groupKeywordsSuccess");
        progress.goneLoading();
        if (TextUtils.isEmpty(currentCategoryUrl) || TextUtils.isEmpty(status.requestUrl)
                || status.requestUrl.contains(status.requestUrl))
        {
            if (items.size() > 0)
            {
                // Same as the system case, but tabs show keywords and pages are
                // SubFolderKeywordFragment.
                adapter = new SubSingleSrpwordPagerAdapter(getSupportFragmentManager(), items, lastImgAble, false);
                GroupKeywordsAdapter tabAdapter = new GroupKeywordsAdapter(false);
                tabAdapter.addNavs(items);
                innerTabPageIndicator.setViewAdapter(tabAdapter);
                vp.setAdapter(adapter);
                if(isBeginListener) {
                    vp.setCurrentItem(adapter.getCount() - 1);
                }
            }
            else
            {
                showEmptyData();
            }
        }
    }

    /**
     * 没有订阅内容时显示空页面
     * */
    private void showEmptyData()
    {
        titleHelp.showShare(false);
        // The empty page comes with no tabs and no share button.
        adapter = new SingleEmptyOrErrorPagerAdapter(getSupportFragmentManager());
        innerTabPageIndicator.setViewAdapter(null);
        vp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        switchContentViewParent(true, true);
    }

    public void groupDeleteSuccess (List<Long> removeids)
    {

    }

    public void subscribeDeleteSuccess (Long removeids)
    {
        // Delete and modify successes only show the "edit succeeded" toast.
        showToast();
    }

    public void subscribeModifyRssSuccess (AjaxStatus as) {
        showToast();
    }

    public void groupModifySuccess (AjaxStatus as) {
        showToast();
    }

    public void showToast() {
        SouYueToast.makeText(this, R.string.edit_succ, Toast.LENGTH_SHORT).show();
    }

    public void homepage30mySuccess(HomePage homepage)
    {
        isSubLoading = false;
        // Stops the footer spinner if it is showing.
        if (sub_refresh_root.getVisibility() == View.VISIBLE)
        {
            sub_refresh_root.setVisibility(View.GONE);
            sub_refresh_iv.clearAnimation();
        }

        String guestToken = homepage.guestToken();
        long guestId = homepage.guestId();
        // A guest token with a non-zero id creates and saves a guest user of type "0", then
        // refreshes the header name.
        if (!TextUtils.isEmpty(guestToken) && guestId != 0)
        {
            User user = new User();
            user.userId_$eq(guestId);
            user.token_$eq(guestToken);
            user.userType_$eq("0");
            SYUserManager.getInstance().setUser(user);
            updataUserName();
        }

        List<HomePageItem> mySubItems = homepage.item();
        if (mySubItems != null && mySubItems.size() > 0)
        {
            onSubscribeListMySuccess(mySubItems);
        }

    }

    /**
     * 更新用户名称
     */
    public void updataUserName()
    {
        String _userName = null;
        user = SYUserManager.getInstance().getUser();
        // Only a logged-in user (type "1") with a non-empty name gets the name and head image.
        // Others see the default state text and default head.
        if (user != null && "1".equals(user.userType()))
        {
            _userName = user.name();
        }

        if (!TextUtils.isEmpty(_userName))
        {
            userName.setText(user.name());
            String imageUrl = user.image();
            AQuery aq = new AQuery(this);
            aq.id(head_photo).image(imageUrl, true, true);
        }
        else
        {
            userName.setText(getResources().getString(R.string.home_user_state));
            head_photo.setImageResource(R.drawable.default_head);
        }
    }

    /**
     * Set true only by onBeginListener(). Menu taps and onEndListener() clear it.
     */
    boolean isBeginListener = false;

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
        // Any scroll state change hides the soft keyboard.
        new SYInputMethodManager(this).hideSoftInput();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onShareListener(boolean canShare)
    {

    }

    @Override
    public void onEndListener()
    {
        isBeginListener = false;
        // Swiping past the last page moves to the next menu entry. An entry with an empty category
        // is skipped once, and a business entry after it stops the move.
        int position = actionsAdapter.selectedPosition + 1;
        HomePageItem homePage = actionsAdapter.getItem(position);
        if (position < actionsAdapter.getCount())
        {
            if (TextUtils.isEmpty(homePage.category()))
            {
                if (++position > actionsAdapter.getCount())
                {
                    return;
                }
                homePage = actionsAdapter.getItem(position);
                if (homePage.isBusiness())
                {
                    return;
                }
            }
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
            Animation animation_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
            progress.loading.startAnimation(animation);
            vp.startAnimation(animation_out);
            newLoadingItem = homePage;
            actionsAdapter.setSelectedPosition(position);
            getSlidingMenu().setTouchModeAbove(2);
            String title = homePage.title();
            titleHelp.setTxt(title);
            // Calling onClose() directly runs the same delayed reload that closing the menu would.
            onClose();
        }
    }

    @Override
    public void onBeginListener()
    {
        isBeginListener = false;
        // Moves to the previous menu entry, skipping one entry with an empty category. For
        // example, selected 3 with entry 2 uncategorized goes to 1.
        if ((actionsAdapter.selectedPosition - 1) > -1 && (actionsAdapter.selectedPosition - 1) < actionsAdapter.getCount())
        {
            int position = actionsAdapter.selectedPosition - 1;
            HomePageItem homePage = actionsAdapter.getItem(position);
            if (TextUtils.isEmpty(homePage.category()))
            {
                if (--position < 0)
                {
                    return;
                }
                homePage = actionsAdapter.getItem(position);
            }
            // Only system, rss and group entries are switched to. Other entries just set touch
            // mode 1.
            if (!"system".equals(homePage.category()) && !"rss".equals(homePage.category()) && !"group".equals(homePage.category()))
            {
                getSlidingMenu().setTouchModeAbove(1);
            }
            else
            {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_in);
                Animation animation_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
                progress.loading.startAnimation(animation);
                vp.startAnimation(animation_out);
                vp.requestFocus();

                newLoadingItem = homePage;
                actionsAdapter.setSelectedPosition(position);
                String title = homePage.title();
                titleHelp.setTxt(title);
                // Makes the loaded pager open on its last page, continuing the backward swipe.
                isBeginListener = true;
                onClose();
            }
        }
    }

    private void setKeyboardListener()
    {
        final View activityRootView = findViewById(R.id.content_frame);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                // Example: a root height of 1920 with a visible frame of 1100 gives 820, which is
                // over the 100-pixel threshold, so the keyboard counts as showing.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 100)
                { // if more than 100 pixels, its probably a keyboard...

                    keybordShowing = true;
                }
                else
                {
                    keybordShowing = false;
                }
            }
        });
    }

    private ServiceConnection conn = new ServiceConnection()
    {

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Log.i("Tuita", "service conn onServiceDisconnected " + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // The binder is stored on MainApplication. im_connect() runs on a pool thread.
            instance.imService = ImAidlService.Stub.asInterface(service);
            if (instance.imService != null)
            {
                ThreadPoolUtil.getInstance().execute(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        ImserviceHelp.getInstance().im_connect();
                    }
                });

            }
            Log.i("Tuita", "service conn onServiceConnected" + instance.imService.toString());
        }
    };

    private void initImServices()
    {
        intent = new Intent(this, Imservice.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy()
    {
        // Unbinds the IM service and clears the shared binder and the bubble receiver.
        // CheckIsOpen.JSON is reset.
        if (conn != null)
        {
            unbindService(conn);
        }
        MainApplication.getInstance().imService = null;
        if (getbubblereceiver != null)
        {
            unregisterReceiver(getbubblereceiver);
        }
        CheckIsOpen.JSON=null;
        super.onDestroy();
    }
    // 更新最新版本
    /**
     * 更新APP的版本
     */
    public void updateApp()
    {
        try
        {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0x00004000);
            // 版本号
            int versionCode = packageInfo.versionCode;
            // 版本名
            String versionName = packageInfo.versionName;
            String appId = getString(R.string.IGID);
            String appKey = getString(R.string.KW);
            // The token is the MD5 of the IGID and KW string resources joined together.
            String igidKey = Md5Util.getMD5Str(appId + appKey);

            loadOrHistoryData(versionCode, versionName, igidKey);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

    }

    public void loadOrHistoryData(int versionCode, String versionName, String igidKey)
    {
        // Query parameters for the version check. The answer comes back to
        // onloadOrHistoryDataCallback() through ILoadData.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appName", getString(R.string.APP_NAME));
        params.put("from", "android");
        params.put("versionCode", versionCode + "");
        params.put("versionName", versionName);
        params.put("token", igidKey);;

        String url = TradeUrlConfig.buildUrl(TradeUrlConfig.NEW_PACKAGE_CHECK, params);
        AQueryHelper.loadOrHistoryData(aquery, url, this, true);

    }
    @Override
    public void loadOrHistoryData() {

    }

    @Override
    public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status)
    {
        // A dialog needs both HTTP 200 and a JSON "code" of 200 with a non-empty "url". A parse
        // error is only printed.
        if (status.getCode() == 200)
        {
            String dataStr;
            try
            {
                dataStr = TradeFileUtils.readDataFromFile(cacheFile);
                JSONObject jsonObject = new JSONObject(dataStr);
                if (jsonObject.getInt("code") == 200)
                {
                    newPackageUrl = jsonObject.getString("url");
                    if (!TextUtils.isEmpty(newPackageUrl))
                    {
                        showUpdateDialog();
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
    }

    public void showUpdateDialog()
    {
            // The dialog cannot be cancelled. Update downloads from newPackageUrl and cancel just
            // dismisses.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.app_update_alert))
                    .setIcon(R.drawable.trade_ic_dialog_alert)
                    .setTitle(getString(R.string.app_update_dialog_title)).setCancelable(false)
                    .setPositiveButton(getString(R.string.app_update), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            DownloadNewAppUtil.downLoadApk(HomeActivity.this, newPackageUrl);
                        }
                    }).setNegativeButton(getString(R.string.app_cancel), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();
                        }
                    }).create().show();
    }

    private void setTradeBtmBar()
    {
        // Each button's tag holds its VIEW_* constant, and all four share tradeOnclick.
        fbHome = (RelativeLayout) findView(R.id.rl_nav_home);
        fbHome.setTag(VIEW_HOME);
        fbHome.setOnClickListener(tradeOnclick);

        fbInquiry = (RelativeLayout) findView(R.id.rl_nav_inquiry);
        fbInquiry.setOnClickListener(tradeOnclick);
        fbInquiry.setTag(VIEW_INQUIRY);

        fbSupply = (RelativeLayout) findView(R.id.rl_nav_supply);
        fbSupply.setOnClickListener(tradeOnclick);
        fbSupply.setTag(VIEW_SUPPLY);

        fbContact = (RelativeLayout) findView(R.id.rl_nav_contact);
        fbContact.setOnClickListener(tradeOnclick);
        fbContact.setTag(VIEW_CONTACT);
    }
    private void showFirstSelected()
    {
        // Selects the pending entry or the adapter's first showable item, sets the titles and
        // builds the content, once per loadData() call.
        if (!hasSelectedFirst)
        {
            HomePageItem firstItem;
            if (newLoadingItem == null)
            {

                firstItem = actionsAdapter.getFirstShowItem();
                newLoadingItem = firstItem;
                actionsAdapter.notifyDataSetChanged();
            }
            else
            {
                newLoadingItem = actionsAdapter.setSelectedItem(newLoadingItem);
                actionsAdapter.notifyDataSetChanged();
            }
            showThirdTitle(newLoadingItem.category());
            String title = newLoadingItem.title();
            titleHelp.setTxt(title);
            afterClosed();
            hasSelectedFirst = true;
        }
    }
    public void showThirdTitle(String category)
    {
        // The trade title bar shows only for the "trade" category and is hidden for everything
        // else.
        if ("trade".equals(category))
        {
            if (tradeTitleBar.getVisibility() != View.VISIBLE)
            {
                tradeTitleBar.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (tradeTitleBar.getVisibility() != View.GONE)
            {
                tradeTitleBar.setVisibility(View.GONE);
            }
        }
    }
    
    
}
