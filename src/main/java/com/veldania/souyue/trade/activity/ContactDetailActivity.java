/*
 * Shows one company's contact details: a header with logo and name over a four-page ViewPager,
 * whose tabs are built from two string arrays. onCreate reads the company id from the "igid"
 * extra, builds the tabs, wires the pager to the tab strip, then starts loading the company
 * record. The load callback parses the cached JSON into a ContactUs, and setData stores it and
 * fills the header. Pages get that stored record, or the id, only when they are selected, so a
 * page selected before the load finishes gets null. The tab list is static, shared by every
 * instance, and is rebuilt on each create.
 */
package com.veldania.souyue.trade.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.OuterTabPageIndicator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.content.ShareContent;
import com.veldania.souyue.enterprise.api.SharePopMenu;
import com.veldania.souyue.enterprise.api.SouyueAPIManager;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.trade.adapter.ContactTabNavAdapter;
import com.veldania.souyue.trade.fragment.CompanyAddressFragment;
import com.veldania.souyue.trade.fragment.CompanyContactFragment;
import com.veldania.souyue.trade.fragment.CompanyProfileFragment;
import com.veldania.souyue.trade.fragment.CompanySupplyFragment;
import com.veldania.souyue.trade.model.ContactUs;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.LoadingHelp;
import com.veldania.souyue.trade.ui.helper.NaviBarHelper;
import com.veldania.souyue.trade.util.TradeFileUtils;
import com.veldania.souyue.ui.TabPageIndicator;
import com.veldania.souyue.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactDetailActivity extends FragmentActivity implements ILoadData,
		TabPageIndicator.OnTabReselectedListener, NaviBarHelper.OnTopNaviBarClickListener,
		LoadingHelp.LoadingClickListener {

	private NaviBarHelper navi;

	/** 4页签的顺序 */
	private static final int TYPE＿COMPAY_PROFILE = 0;
	private static final int TYPE＿COMPAY_SUPPLY = 1;
	private static final int TYPE＿COMPAY_CONTACT = 2;
	private static final int TYPE＿COMPAY_ADDRESS = 3;

	/**
	 * Page count returned by getCount; getItem handles positions 0 to 3 and returns null for any
	 * other.
	 */
	private static final int VIEW_COUNT = 4;

	/** 4页签的导航栏 */
	private static List<NavigationBar> tabs = new ArrayList<NavigationBar>();

	private ViewPager viewPager;

	private ContactTabNavAdapter navigationAdapter;
	/**
	 * Tab strip kept in step with the pager: reselecting a tab moves the pager, and selecting a
	 * page moves the strip.
	 */
	private OuterTabPageIndicator widgets;

	private ContactPageAdapter pagerAdapter;

	/** 当前企业的id */
	private String IGID;
	/** 联系我们信息 */
	private ContactUs contact;

	/** 分享弹出菜单 */
	private SharePopMenu sharePop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_contact_detail);
		// Read before initView, which hands this id to the first page; setData takes its first two
		// characters, so the id needs at least two.
		IGID = getIntent().getStringExtra("igid");

		// aquery and loadingHelp must exist before loadOrHistoryData uses them, and initView must
		// find the header views before any setData call.
		aquery = new AQuery(this);
		navi = new NaviBarHelper(this, R.string.contact_detail);
		navi.showLeft();
		navi.hideRightBtn();
		navi.setListener(this);
		View lhroot = findViewById(R.id.load_root);
		loadingHelp = new LoadingHelp(lhroot, this);
		// The tab list must be filled before initView passes it to the navigation adapter.
		initData();
		initView();
		loadOrHistoryData();
	}

	/**
	 * Pairs each title with the category at the same index, so the category array needs at least
	 * as many entries as the title array or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private void initData() {
		// Cleared first because the list is static and would otherwise keep the tabs of an earlier
		// instance, doubling every tab.
		tabs.clear();
		String[] tabNames = getResources().getStringArray(R.array.contact_tab);
		String[] tabCategorys = getResources().getStringArray(R.array.contact_tab_category);
		for (int i = 0; i < tabNames.length; i++) {
			NavigationBar nav = new NavigationBar();
			nav.title_$eq(tabNames[i]);
			nav.category_$eq(tabCategorys[i]);
			tabs.add(nav);
		}
	}

	private RelativeLayout titleBar;

	private void initView() {
		titleBar = (RelativeLayout) findViewById(R.id.navi_back_bar_id);
		companyLogo = (ImageView) findViewById(R.id.iv_img);
		companyName = (TextView) findViewById(R.id.tv_company_name);
		viewPager = (ViewPager) findViewById(R.id.vp_contact_pages);
		widgets = (OuterTabPageIndicator) findViewById(R.id.tab_contact_widgets);
		widgets.setOnTabReselectedListener(this);
		navigationAdapter = new ContactTabNavAdapter(this);
		navigationAdapter.addNavs(tabs);
		// The selected-item listener is attached only under either of these two config templates.
		if (TradeUrlConfig.isTmp1() || TradeUrlConfig.isTmp2()) {
			widgets.setOnTabSelectedItemListener(navigationAdapter);
		}

		widgets.setViewAdapter(navigationAdapter, true);
		widgets.isShowMoreView(false);
		pagerAdapter = new ContactPageAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		viewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

		// 第一页单独提前加载
		((CompanyProfileFragment) pagerAdapter.getItem(TYPE＿COMPAY_PROFILE)).loadData(IGID);
	}

	/** 公司的头标 */
	private ImageView companyLogo;

	/** 公司的标题 */
	private TextView companyName;

	private AQuery aquery;
	private LoadingHelp loadingHelp;

	/**
	 * Stores the record for later page selections and fills the header. The logo address is a
	 * fixed base, then the id's first two characters as a folder, then the id plus ".jpg". A
	 * random query value from 0 to 99999 makes the address differ on each call: for id "ab123" the
	 * tail is "/ab/ab123.jpg?N". trade_no_pic is the fallback image.
	 */
	public void setData(ContactUs info) {
		contact = info;
		companyName.setText(info.companyName);
		int random = (int) (Math.random() * 100000);
		aquery.id(companyLogo).image("http://mblogo.vendor-one.example/" + IGID.substring(0, 2) + "/" + IGID + ".jpg?" + random,
				true, true, 0, R.drawable.trade_no_pic, null, -1);
	}

	/**
	 * 加载数据，从接口读取数据，并写本地文件或者读取本地文件
	 */
	public void loadOrHistoryData() {
		// Shows the loading state; the callback below either dismisses it or switches it to the
		// error view.
		loadingHelp.onLoading();
		// Requests the company-info base URL plus the id; the result arrives in
		// onloadOrHistoryDataCallback through this ILoadData.
		AQueryHelper.loadOrHistoryData(aquery, TradeUrlConfig.COMPANY_INFO + IGID, this, true);
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
		// Any status other than 200 counts as failure and leaves contact null.
		if (status.getCode() != HttpStatus.SC_OK) {
			// 网络出错或获取失败
			loadingHelp.onError();
		} else {
			try {
				// Dismissed before parsing, so a JSONException only prints its trace, leaving no
				// loading view and contact still null.
				loadingHelp.dismiss();
				String dataStr = TradeFileUtils.readDataFromFile(cacheFile);
				JSONObject root = new JSONObject(dataStr);
				ContactUs info = ContactUs.newInstance(root);
				setData(info);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onTabReselected(int position) {
		viewPager.setCurrentItem(position);
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Syncs the tab strip, then fetches the page's fragment through instantiateItem. For a
		 * FragmentPagerAdapter that returns the fragment already attached at that position or
		 * creates one via getItem. The profile, contact and address pages receive the stored
		 * ContactUs, while the supply page loads by id again on every selection.
		 */
		@Override
		public void onPageSelected(int position) {
			widgets.setCurrentItem(position);
			Fragment currentFragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);
			if (currentFragment instanceof CompanyProfileFragment) {
				((CompanyProfileFragment) currentFragment).setData(contact);
			} else if (currentFragment instanceof CompanySupplyFragment) {
				((CompanySupplyFragment) currentFragment).loadData(IGID);
			} else if (currentFragment instanceof CompanyContactFragment) {
				((CompanyContactFragment) currentFragment).setData(contact);
			} else if (currentFragment instanceof CompanyAddressFragment) {
				((CompanyAddressFragment) currentFragment).setData(contact);
			}
		}
	}

	/**
	 * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position; the
	 * profile page starts loading by id as soon as it is built.
	 */
	public class ContactPageAdapter extends FragmentPagerAdapter {
		public ContactPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment frag = null;
			switch (position) {
			case TYPE＿COMPAY_PROFILE:
				frag = new CompanyProfileFragment();
				((CompanyProfileFragment) frag).loadData(IGID);
				break;
			case TYPE＿COMPAY_SUPPLY:
				frag = new CompanySupplyFragment();
				break;
			case TYPE＿COMPAY_CONTACT:
				frag = new CompanyContactFragment();
				break;
			case TYPE＿COMPAY_ADDRESS:
				frag = new CompanyAddressFragment();
				break;
			}
			return frag;
		}

		@Override
		public int getCount() {
			return VIEW_COUNT;
		}
	}

	/**
	 * getItem builds a new fragment each call rather than returning the one attached to the pager;
	 * any exception is swallowed and yields null.
	 */
	public Fragment getCurrentFragment() {
		Fragment item = null;
		try {
			item = pagerAdapter.getItem(viewPager.getCurrentItem());
		} catch (Exception e) {
		}
		return item;
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	@Override
	public void onLeftClick(View v) {
		finish();
		overridePendingTransition(0, R.anim.right_out);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * Acts only once a record has loaded. The text is "推荐一个企业 ", the name, then ",synopsis" or a
	 * single space when the synopsis is empty. It is cut to 130 characters, and the share menu
	 * drops down at the title bar's right edge.
	 */
	@Override
	public void onRightClick(View v) {
		if (contact != null) {
			ShareContent content = new ShareContent();
			String desc = " ";
			if (!TextUtils.isEmpty(contact.companySynopsis)) {
				desc = "," + contact.companySynopsis;
			}
			content.setContent(StringUtils.truncate("推荐一个企业 " + contact.companyName + desc, 130));
			// 分享url
			content.setUrl("");
			sharePop = SouyueAPIManager.getShareMenu(this, content);
			sharePop.showAsDropDown(titleBar, titleBar.getWidth(), 0, false);
		}
	}

	@Override
	public void onLoadFromError(LoadingHelp loadingHelp) {

	}
}
