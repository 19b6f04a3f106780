/*
 * Hosts a swipeable pager of article web-view pages built from a list of search results. It drives
 * one shared title bar and one bottom action bar (like, favorite, comment, share) for whichever
 * page is current. getIntentData builds the pages from intent extras and a shared list cache. On
 * each page change, initSearchResultItem copies the page's item fields into activity fields, and
 * the bars are then redrawn from them. Clicks send requests through an Http object bound to the
 * current page, and the page callbacks and onHttpError put the controls back. A readPos array of
 * viewed positions is returned as result code 6, and two broadcast receivers keep the subscribe
 * button in step.
 */
package com.veldania.souyue.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.platformtools.Log;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.adapter.WebViewFragmentPagerAdapter;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.content.IShareContentProvider;
import com.veldania.souyue.content.ShareContent;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.dialog.SubscriptionDialog;
import com.veldania.souyue.fragment.WebViewFragment;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.share.ShareByEmailOrOther;
import com.veldania.souyue.share.ShareByTencentWeiboSSO;
import com.veldania.souyue.share.ShareByWeibo;
import com.veldania.souyue.share.ShareByWeixin;
import com.veldania.souyue.share.ShareMenuDialog;
import com.veldania.souyue.ui.CustomViewPager;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.uikit.FavoriteAlert;
import com.veldania.souyue.uikit.LoginAlert;
import com.veldania.souyue.utils.FastDoubleCliceUtils;
import com.veldania.souyue.utils.IntentCacheHelper;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ReadabilityActivity extends BaseActivity implements
		View.OnClickListener, IShareContentProvider, IHttpListener,
		WebViewFragment.IWebViewListener, PickerMethod {

	/**
	 * Set only by the Weibo share branch of loadData; onActivityResult forwards every result to it
	 * so the Weibo login can complete.
	 */
	private SsoHandler mSsoHandler;

	private TextView tv_read_commentcount;
	private TextView bar_title;
	private TextView upCount;
	// title bar
	private RelativeLayout bar_layout;
	private ImageButton bar_goback;
	private ImageButton searchview;
	private TextView bar_sub;

	/**
	 * Assigned in initViewPager, which only runs when the result list is non-empty, so it stays
	 * null for an empty or missing list.
	 */
	public CustomViewPager mViewPager;

	private Bitmap imageBitmap;
	private String imageUrl = null;
	public List<NavigationBar> navs;

	private View view_translucent;
	private ImageButton web_sre_up;
	private View upLayout;
	private View comment_layout;
	private ImageButton comment_icon;

	private ImageButton ib_collect;
	public LinearLayout bottom_bar;
	private ImageButton ib_share;

	private SearchResultItem searchResultItem;
	private List<SearchResultItem> searchResultList;

	private AQuery query;
	private Http http;
	/**
	 * Space-separated image URLs of the current item, rebuilt by initSearchResultItem and trimmed
	 * before being sent by shareToDigest.
	 */
	private StringBuffer imageUrls;
	private String title;
	private String source;
	private String description;
	private String srpId;
	private String date;
	private String sourceUrl;
	private String keyword;
	private boolean replaceBg;
	public String currentWidget;

	private boolean isGotoSRP;

	private WebViewFragmentPagerAdapter fragmentPageAdapter;
	private ArrayList<WebViewFragment> fragments;

	/**
	 * Start index from the "position" extra; getIntentData resets it to 0 when it is past the end
	 * of the list.
	 */
	public int defaultPos = 0;
	/**
	 * Stays -1 until startActivityToSrp records the pager index before opening the SRP screen.
	 */
	private int currentPage = -1;

	public String form_weibo;
	public String from;

	/**
	 * One slot per search result, where 1 means the page was shown. For example, with three
	 * results, opening at 0 and swiping to 2 gives [1,0,1], which is returned with result code 6.
	 */
	private int[] readPos;
	/**
	 * Result intent shared by the page listener and startActivityToSrp, so extras such as readPos
	 * and toPos pile up on one object; it is not the launching intent.
	 */
	Intent intent = new Intent();
	/**
	 * Request code for CommentaryActivity; onActivityResult matches it to add the returned comment
	 * count.
	 */
	public static final int START_FOR_RESULT = 0x3f2;
	private String utype;
	private View rightParentView;
	/**
	 * Last margin applied to the title, so resizeTitleWidth only touches layout params when a
	 * width really changed.
	 */
	private int currentTitleMargin = 0;

	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

	/**
	 * Registers both broadcast receivers before the base resume runs; onDestroy unregisters them.
	 */
	@Override
	protected void onResume() {
		registerBoradcastReceiver();
		registerSubscribeStateBoradcastReceiver();
		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putParcelable("intent", getIntent());
			// The result list goes back into the shared cache with the list flag set, so a restore
			// takes the full list from the cache instead of rebuilding a one-item list from the
			// searchResultItem extra.
			IntentCacheHelper.getInstance(List.class).setObject(
					searchResultList);
			IntentCacheHelper.getInstance(List.class).setListFlag(true);
			if (navs != null && navs.size() > 0) {
				// navs is wrapped in a NewsDetail so onRestoreInstanceState can read it back with
				// getSerializable and unwrap it through nav().
				NewsDetail detail = new NewsDetail();
				outState.putSerializable("navs", detail);
				detail.nav_$eq(navs);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Re-runs getIntentData on the saved launching intent, which rebuilds the pages and
			// bars as in onCreate.
			this.getIntentData((Intent) savedInstanceState
					.getParcelable("intent"));
			NewsDetail detail = (NewsDetail) savedInstanceState
					.getSerializable("navs");
			if (detail != null) {
				this.navs = detail.nav();
			}
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	public ShareContent getShareContent() {
		// The bitmap is only looked up in AQuery's cache and is not downloaded here, so an image
		// not shown yet is shared as null.
		if (!TextUtils.isEmpty(imageUrl)) {
			query = new AQuery(this);
			imageBitmap = query.getCachedImage(imageUrl);
		} else {
			imageBitmap = null;
		}

		// Prefers the short URL that Http.shortURL stored on the fragment; until that arrives, the
		// encoded full share URL is used.
		String url = getCurrentFragment().shortUrl;
		if (StringUtils.isEmpty(url)) {
			url = StringUtils.enCodeKeyword(getCurrentFragment().shareUrl);
		}
		ShareContent result = new ShareContent(StringUtils.shareTitle(title,
				description), url, imageBitmap, StringUtils.shareTitle(title,
				description), imageUrl);
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_container);
		// Order matters here: getIntentData calls initSearchResultItem and setBarData, which use
		// the title-bar and bottom-bar views, so initViews and initTitleBar must run first.
		try {
			utype = SYUserManager.getInstance().getUserType();
			initViews();
			initTitleBar();
			Intent intent = getIntent();
			this.getIntentData(intent);
			// The page listener marks later positions, but selecting item 0 on a new pager is not
			// reported as a page change, so position 0 is marked and returned here.
			if (defaultPos == 0) {
				readPos[defaultPos] = 1;
				if (intent != null) {
					intent.putExtra("readPos", readPos);
					setResult(6, intent);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Takes the result list from the IntentCacheHelper list cache and recycles it. When the
	 * cache's list flag is not set, the single searchResultItem extra becomes a one-item list, and
	 * gotoSRP is read only in that case.
	 */
	private void getIntentData(Intent intent) {
		if (intent != null) {
			defaultPos = intent.getIntExtra("position", 0);
			from = intent.getStringExtra("from");
			currentWidget = intent.getStringExtra("currentWidget");
			searchResultList = (List<SearchResultItem>) IntentCacheHelper
					.getInstance(List.class).getObject();
			IntentCacheHelper.getInstance(List.class).recycle();
			navs = (List<NavigationBar>) intent
					.getSerializableExtra("navs");
			if (!IntentCacheHelper.getInstance(List.class).isListFlag()) {
				SearchResultItem item = (SearchResultItem) intent
						.getSerializableExtra("searchResultItem");
				isGotoSRP = intent.getBooleanExtra("gotoSRP", false);
				if (item != null) {
					searchResultList = new ArrayList<SearchResultItem>();
					searchResultList.add(item);
				}
			}
			if (searchResultList != null) {
				// Clamps a stale index, for example position 5 with 3 results becomes 0.
				if (defaultPos >= searchResultList.size()) {
					defaultPos = 0;
				}
				// Pages, readPos and the pager are only created for a non-empty list, and readPos
				// is sized to the list.
				if (searchResultList.size() > 0) {
					readPos = new int[searchResultList.size()];
					fragments = new ArrayList<WebViewFragment>();
					initViewPager();
					searchResultItem = searchResultList.get(defaultPos);
					if (searchResultItem != null) {
						imageUrl = getShareImageUrl(searchResultItem.image());
					}
					initSearchResultItem();
				}
				// Computed after initSearchResultItem has filled keyword and srpId for the start
				// page, and used by setBarData just below.
				replaceBg = StringUtils.isSuperSrp(keyword, srpId);
				setBarData();
			}
		}
	}

	private void initTitleBar() {
		// title bar
		bar_layout = (RelativeLayout) findView(R.id.read_title_bg);
		bar_goback = (ImageButton) findView(R.id.goBack);
		bar_title = (TextView) findView(R.id.activity_bar_title);
		searchview = (ImageButton) findViewById(R.id.ib_read_search);
		bar_sub = (TextView) findView(R.id.text_btn);
		bar_sub.setOnClickListener(this);
		bar_sub.setVisibility(View.INVISIBLE);
		rightParentView = findViewById(R.id.srp_title_right_layout);

		// Re-measures on every global layout, because the back button and the right-side group can
		// change width after content or theme changes.
		globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				resizeTitleWidth();
			}
		};
		bar_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				globalLayoutListener);
	}

	private void resizeTitleWidth() {
		// Both margins equal the wider side so the title stays centred, for example back button
		// 120px and right group 200px give margins of 200 on each side.
		int titleMargin = Math.max(bar_goback.getWidth(), rightParentView.getWidth());
		if (currentTitleMargin != titleMargin) {
			currentTitleMargin = titleMargin;
			RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) bar_title
					.getLayoutParams();
			newParams.leftMargin = currentTitleMargin;
			newParams.rightMargin = currentTitleMargin;
			bar_title.setLayoutParams(newParams);
		}
	}

	private void setBarData() {
		// In the replaceBg theme the keyword text is cleared and an image background stands in for
		// the title; the subscribe button is set to GONE. The other branch restores the keyword
		// text and normal drawables.
		if (replaceBg) {
			bar_layout.setBackgroundResource(R.drawable.all_title_bg_red);
			bar_goback.setImageResource(R.drawable.btn_super_share_goback);

			bar_title.setBackgroundResource(R.drawable.title_super_image_detail);
			bar_title.setText("");

			bar_sub.setVisibility(View.GONE);

			searchview.setImageResource(R.drawable.btn_super_share_search);

		} else {
			bar_layout.setBackgroundResource(R.drawable.all_title_bg);
			bar_goback.setImageResource(R.drawable.goback_button_selector);
			bar_title.setBackgroundDrawable(null);
			bar_title.setText(keyword);
			bar_title.setTextColor(getResources().getColor(
					R.color.title_text_color));

			searchview.setImageResource(R.drawable.search_btn_selector);
		}
	}

	private String getShareImageUrl(List<String> imgs) {
		// Returns the first image URL, or "" for a null or empty list.
		return (imgs != null && imgs.size() > 0) ? imgs.get(0) : "";
	}

	private void initViewPager() {
		// A fragment is made for each non-null item, in list order.
		for (int i = 0; i < searchResultList.size(); i++) {
			final SearchResultItem item = searchResultList.get(i);
			if (item != null) {
				WebViewFragment fragment = new WebViewFragment(item, this);

				// Only a start at index 0 lets the first fragment request its own data; other
				// start indexes load through sendNewsDetailRequest in onPageSelected.
				if (defaultPos == 0 && i == 0) {
					fragment.needRequest(true);
				}
				fragments.add(fragment);
			}
		}
		mViewPager = (CustomViewPager) findViewById(R.id.viewpages);
		mViewPager.setTopEdge(150f);
		fragmentPageAdapter = new WebViewFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);

		mViewPager.setAdapter(fragmentPageAdapter);
		// The listener is set before setCurrentItem so a non-zero start index already goes through
		// onPageSelected.
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		mViewPager.setCurrentItem(defaultPos);
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Refreshes the item fields first, because the bottom bar, the subscribe button and the
		 * theme all read them. The subscribe button is hidden until setSubScribeBtn decides, then
		 * the position is marked in readPos and returned with result 6.
		 */
		@Override
		public void onPageSelected(int position) {
			imageUrl = getShareImageUrl(searchResultList.get(position).image());
			MainApplication.inputContents = "";
			initSearchResultItem();
			changeBottomBarValues();
			bar_sub.setVisibility(View.INVISIBLE);
			setSubScribeBtn();
			getCurrentFragment().sendNewsDetailRequest();
			readPos[position] = 1;
			intent.putExtra("readPos", readPos);
			setResult(6, intent);
			// Recomputed after initSearchResultItem has loaded the new page's keyword and srpId,
			// and setBarData then repaints the title bar for this page.
			replaceBg = StringUtils.isSuperSrp(keyword, srpId);
			setBarData();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	@Override
	protected void onDestroy() {
		// Clears the shared input text so it does not carry over into the next screen.
		MainApplication.inputContents = "";
		unregisterReceiver(mBroadcastReceiver);
		unregisterReceiver(mSubscribeStateBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Copies the current fragment's item into the activity fields that the share, like, favorite
	 * and subscribe requests send. The title text is only updated in the normal theme because the
	 * replaceBg theme shows an image instead.
	 */
	private void initSearchResultItem() {
		searchResultItem = getCurrentFragment().searchResultItem;
		if (searchResultItem != null) {
			title = searchResultItem.title();
			description = searchResultItem.description();
			date = searchResultItem.date();
			source = searchResultItem.source();
			sourceUrl = searchResultItem.url();
			keyword = searchResultItem.keyword();
			if (!replaceBg) {
				bar_title.setText(keyword);
			}

			srpId = searchResultItem.srpId();
			imageUrls = new StringBuffer();
			// image() is used without a null check here. For example, ["a","b"] gives "a b ", and
			// shareToDigest trims it to "a b".
			if (searchResultItem.image().size() > 0) {
				for (String url : searchResultItem.image()) {
					imageUrls.append(url).append(" ");
				}
			} else {
				imageUrls.append("");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes first. When the page was opened with gotoSRP, the SRP screen for the current
		// keyword and srpId is then started in its place.
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		if (isGotoSRP) {
			Intent srpPageIntent = new Intent(this, SRPActivity.class);
			srpPageIntent.putExtra("keyword", keyword);
			srpPageIntent.putExtra("srpId", srpId);
			startActivity(srpPageIntent);
		}
	}

	public void showTranslucentView(boolean show, boolean showTitle) {
		if (show) {
			// Bringing the overlay to the front lets it cover its sibling views while visible.
			view_translucent.bringToFront();

			view_translucent.setVisibility(View.VISIBLE);
		} else {
			view_translucent.setVisibility(View.GONE);
		}
	}

	private void initViews() {

		// title bar
		bar_layout = (RelativeLayout) findView(R.id.read_title_bg);

		view_translucent = findViewById(R.id.view_translucent);
		// Drawable alpha runs from 0 to 255, so 100 leaves the overlay partly see-through.
		view_translucent.getBackground().setAlpha(100);
		bottom_bar = (LinearLayout) findViewById(R.id.ll_webview_bottom_bar);

		web_sre_up = (ImageButton) findViewById(R.id.web_sre_up);
		comment_icon = (ImageButton) findViewById(R.id.comment_icon);
		ib_collect = (ImageButton) findViewById(R.id.ib_read_collect);
		tv_read_commentcount = (TextView) findViewById(R.id.tv_read_commentcount);
		ib_share = (ImageButton) findViewById(R.id.ib_read_share);
		comment_layout = findViewById(R.id.comment_layout);
		upCount = (TextView) findViewById(R.id.up_count);
		upLayout = findViewById(R.id.up_layout);

		// The share and collect buttons and the comment and up areas are routed to onClick. The
		// back and search buttons are not given a listener here.
		upLayout.setOnClickListener(this);
		comment_layout.setOnClickListener(this);
		comment_icon.setOnClickListener(this);
		ib_collect.setOnClickListener(this);
		ib_share.setOnClickListener(this);
	}

	@Override
	public void toStartSrcPage(String url, NewsCount newsCount, boolean isClose) {
		// Writes the new URL into the current item itself before passing it to WebSrcViewActivity
		// with request code 18, so later requests from this page use that URL. With isClose set,
		// this activity also finishes.
		Intent intent = new Intent(this, WebSrcViewActivity.class);
		Bundle bundle = new Bundle();
		searchResultItem.url_$eq(url);
		bundle.putSerializable("searchResultItem", searchResultItem);
		intent.putExtra("newsCount", newsCount);
		intent.putExtras(bundle);
		startActivityForResult(intent, 18);
		if (isClose) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	public void startActivityToSrp(String url, String title) {
		// When opened from the SRP screen, the chosen title goes back as "toPos" with result 6 and
		// this screen closes. Otherwise a new SRP screen opens and the pager index is kept in
		// currentPage.
		if ("srp".equals(from)) {
			intent.putExtra("toPos", title);
			setResult(6, intent);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		} else {
			Intent intent = new Intent(this, SRPActivity.class);
			intent.putExtra("keyword", keyword);
			intent.putExtra("srpId", srpId);
			intent.putExtra("currentTitle", title);
			currentPage = mViewPager.getCurrentItem();
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	private long pubDate() {
		// Falls back to 0 when date is null or not a whole number, for example "1400000000000"
		// parses but "2014-01-01" gives 0.
		long pubDate = 0;
		try {
			pubDate = Long.parseLong(date);
		} catch (Exception e) {
		}
		return pubDate;

	}

	@Override
	public void onClick(View v) {
		// Every click first reloads the item fields and binds a new Http to the current fragment,
		// so responses reach the page being shown. The id stays 0 until the page's news count has
		// loaded.
		if (getCurrentFragment() != null) {
			initSearchResultItem();
			http = new Http(getCurrentFragment());
			long id = 0;
			if (getCurrentFragment().newsCount != null) {
				id = getCurrentFragment().newsCount.newsId();
			}
			utype = SYUserManager.getInstance().getUserType();

			// Share is handled before the switch. It asks for a short URL when none is stored yet
			// and opens the menu at once, so the first share may still use the long URL.
			if (v == ib_share) {
				if (getCurrentFragment().shortUrl == null
						&& !StringUtils.isEmpty(getCurrentFragment().shareUrl)) {
					http.shortURL(getCurrentFragment().shareUrl);
				}
				showShareWindow(v);
			}
			switch (v.getId()) {
			case R.id.text_btn:
				// The tag is the Long bid set by setSubScribeBtn; a positive bid means already
				// subscribed, so the click unsubscribes.
				if ((Long) v.getTag() > 0) {
					deleteSubscribe();
				} else {
					gotoSub();
				}
				break;
			case R.id.ib_read_search:
				Intent i = new Intent();
				if (replaceBg) {
					i = new Intent(this, WebSrcViewActivity.class);
					String superUrl = sysp.getString("SUPERSEARCHURL",
							"http://n.example/supershare/join/search.aspx");
					i.putExtra("source_url", superUrl);
					startActivity(i);
				} else {
					IntentUtil.openSearchActivity(this);
				}
				overridePendingTransition(R.anim.left_in, R.anim.left_out);

				break;
			case R.id.goBack:
				onBackPressed();
				break;
			case R.id.comment_layout:
				// Tapping the comment area behaves exactly like tapping the comment icon.
				onClick(findViewById(R.id.comment_icon));
				break;
			case R.id.comment_icon:
				// FastDoubleCliceUtils filters a quick second tap so CommentaryActivity is not
				// opened twice.
				if (!FastDoubleCliceUtils.isFastDoubleClick()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("searchResultItem", searchResultItem);
					intent.setClass(this, CommentaryActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, START_FOR_RESULT);
				}
				break;
			case R.id.up_layout:
				// The count goes up on screen before the request, for example "12" becomes "13",
				// and the area is disabled until changeUpState or onHttpError enables it again.
				upLayout.setEnabled(false);
				upCount.setText(""
						+ (Integer.parseInt(upCount.getText().toString()) + 1));

				// A known news id is sent by itself; without one, the full article fields are sent
				// so the server can identify it.
				if (id > 0) {
					http.up(getToken(), id);

				} else {
					http.up(getToken(), sourceUrl, title, imageUrl,
							description, pubDate(), source, keyword, srpId);

				}
				break;
			case R.id.ib_read_collect:
				// Favoriting only works after the news count has loaded. Removal is keyed by the
				// URL-encoded source URL, while adding needs confirmation through FavoriteAlert
				// first.
				if (getCurrentFragment().newsCount != null) {
					if (getCurrentFragment().newsCount.hasFavorited()) {
						try {
							http.favoriteDelete(getToken(),
									URLEncoder.encode(sourceUrl, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						ib_collect.setEnabled(false);
					} else {
						// Copied into a final local so the dialog's listener can read the id.
						final long tempId = id;
						FavoriteAlert favoriteDialog = new FavoriteAlert(this,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										if (tempId > 0) {
											http.favoriteAdd(getToken(), tempId);
										} else {
											http.favoriteAdd(getToken(),
													sourceUrl, title, imageUrl,
													description, pubDate(),
													source, keyword, srpId);
										}
										// The button stays disabled until changeCollectState or
										// onHttpError enables it again.
										ib_collect.setEnabled(false);
									}
								});
						favoriteDialog.show();
					}
				}
				break;
			}
		}
	}

	private ShareMenuDialog mShareMenuDialog;

	/**
	 * Places the share dialog at the bottom by setting its y position to the device height, and
	 * stretches it to full width with wrapped height.
	 */
	private void showShareWindow(View parent) {
		mShareMenuDialog = new ShareMenuDialog(this, this, false, keyword);
		Window window = mShareMenuDialog.getWindow();
		window.setWindowAnimations(R.style.share_menu_animstyle); // 添加动画
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		int[] deviceSize = Utils.getDeviceWH(this);
		params.y = deviceSize[1];
		window.setAttributes(params);
		mShareMenuDialog.onWindowAttributesChanged(params);
		mShareMenuDialog.setCanceledOnTouchOutside(true);
		mShareMenuDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mShareMenuDialog.show();

	}

	public WebViewFragment getCurrentFragment() {
		// Null only when no adapter was built, that is when the result list was missing or empty.
		return fragmentPageAdapter == null ? null
				: (WebViewFragment) fragmentPageAdapter.getItem(mViewPager
						.getCurrentItem());
	}

	@Override
	public void changeCollectState() {
		// Callback after a favorite request; it redraws the icon from the fragment's favorite flag
		// and re-enables the button.
		if (getCurrentFragment().newsCount.hasFavorited()) {
			ib_collect.setImageDrawable(getResources().getDrawable(
					R.drawable.ib_read_collect_selected_red));
		} else {
			ib_collect.setImageDrawable(getResources().getDrawable(
					R.drawable.ib_read_collect_normal));
		}
		ib_collect.setEnabled(true);
	}

	@Override
	public void changeUpState() {

		// A page already liked keeps the up area disabled, so each page can be liked once from
		// this bar.
		if (getCurrentFragment().newsCount.hasUp()) {
			upLayout.setEnabled(false);
			web_sre_up.setImageDrawable(getResources().getDrawable(
					R.drawable.webiew_up_selected));
		} else {
			upLayout.setEnabled(true);
			web_sre_up.setImageDrawable(getResources().getDrawable(
					R.drawable.webview_up));
		}
	}

	@Override
	public void changeBottomBarValues() {
		// Rebuilds the whole bottom bar from the current fragment. Without a news count, up stays
		// enabled, collect is disabled and both counters show "0". Any exception is swallowed,
		// which leaves the bar as it was.
		try {
			WebViewFragment currentFragment = getCurrentFragment();

			Log.w("", "url : --->" + currentFragment.shareUrl);

			http = new Http(currentFragment);
			if (currentFragment.shortUrl == null
					&& !TextUtils.isEmpty(currentFragment.shareUrl)) {
				http.shortURL(currentFragment.shareUrl);
			}
			NewsDetail detail = currentFragment.detail;
			NewsCount newsCount = currentFragment.newsCount;
			if (detail != null) {
				// Hands the detail's navigation entries to the fragment only when there is at
				// least one.
				if (detail.nav().size() > 0) {
					currentFragment.setWidgets(detail.nav());
				}
			}
			ib_share.setEnabled(!TextUtils
					.isEmpty(currentFragment.shareUrl));
			upLayout.setEnabled(newsCount == null || !newsCount.hasUp());

			ib_collect.setEnabled(newsCount == null ? false : true);
			// A deleted detail disables commenting through both the area and the icon.
			comment_layout.setEnabled(!currentFragment.isDetailDel);
			comment_icon.setEnabled(!currentFragment.isDetailDel);
			if (newsCount != null && newsCount.hasUp()) {
				web_sre_up.setImageDrawable(getResources().getDrawable(
						R.drawable.webiew_up_selected));
			} else {
				web_sre_up.setImageDrawable(getResources().getDrawable(
						R.drawable.webview_up));
			}

			if (newsCount != null && newsCount.hasFavorited()) {
				ib_collect.setImageDrawable(getResources().getDrawable(
						R.drawable.ib_read_collect_selected_red));
			} else {
				ib_collect.setImageDrawable(getResources().getDrawable(
						R.drawable.ib_read_collect_normal));
			}

			if (newsCount != null) {
				tv_read_commentcount.setText(newsCount.commentsCount() + "");
				upCount.setText(newsCount.upCount() + "");
			} else {
				tv_read_commentcount.setText("0");
				upCount.setText("0");
			}
			comment_icon.setVisibility(View.VISIBLE);
		} catch (Exception e) {

		}

	}

	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
		// methodName matches the Http call that failed. Each branch re-enables the control its
		// click had disabled, and only the favorite and share failures show a toast.
		if ("favoriteDelete".equals(methodName)) {
			SouYueToast.makeText(this, R.string.favorite_del_fail,
					Toast.LENGTH_SHORT).show();
			ib_collect.setEnabled(true);
		} else if ("favoriteAdd".equals(methodName)) {
			ib_collect.setEnabled(true);
			SouYueToast.makeText(this, R.string.favorite_add_fail,
					Toast.LENGTH_SHORT).show();
		} else if ("share".equals(methodName)) {
			SouYueToast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT)
					.show();
		} else if ("up".equals(methodName)) {
			web_sre_up.setEnabled(true);
			upLayout.setEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SSO handler sees every result first, whatever the request code.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (data != null) {
			// Result code 0 carries the favorite and up flags back. For example, up counter "7"
			// with hasUp true stores 8 on the news count before the bar is redrawn.
			if (resultCode == 0) {

				boolean hasFavorited = data.getBooleanExtra("hasFavorited",
						false);
				boolean hasUp = data.getBooleanExtra("hasUp", false);
				int upCounts = Integer.parseInt(upCount.getText().toString());
				if (hasUp) {
					upCounts = upCounts + 1;
				}
				NewsCount newsCount = getCurrentFragment().newsCount;
				if (newsCount != null) {
					newsCount.hasFavorited_$eq(hasFavorited);
					newsCount.hasUp_$eq(hasUp);
					newsCount.upCount_$eq(upCounts);
				}
				changeBottomBarValues();
			}

			if (requestCode == START_FOR_RESULT) {
				// Adds the returned comment count to the shown one, for example "3" plus 2 shows
				// 5. A total of 0 leaves the text unchanged.
				int count = data.getExtras().getInt("comment_count")
						+ Integer.parseInt(tv_read_commentcount.getText()
								.toString());
				if (count > 0 && tv_read_commentcount != null) {
					tv_read_commentcount.setText(count + "");
				}
			}
		}
	}

	private void share2SYFriends(ShareContent shareContent) {
		// Opens the friend-share screen with the current item and the share text.
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		bundle.putSerializable("searchResultItem", searchResultItem);
		intent.setClass(this, ShareToSouyueFriendsDialog.class);
		intent.putExtras(bundle);
		intent.putExtra("content", shareContent.getContent());
		startActivity(intent);
	}

	public void shareToDigest() {
		// Uses the http field that loadData bound just before. A known news id is shared by id;
		// otherwise the article fields are sent, with the image URLs joined by spaces.
		long newsId = 0;
		if (getCurrentFragment().newsCount != null) {
			newsId = getCurrentFragment().newsCount.newsId();
		}
		if (newsId > 0) {
			http.share(getToken(), newsId);
		} else {
			http.share(getToken(), sourceUrl, StringUtils.shareTitle(title,
					description),
					imageUrls == null ? "" : imageUrls.toString().trim(),
					description, pubDate() + "", source, keyword, srpId);
		}
	}

	/**
	 * Handles the "changeText" broadcast for the page at "fragmentPos", ignoring positions outside
	 * the fragment list.
	 */
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			int subState = intent.getIntExtra("changeText", -1);
			int fragPos = intent.getIntExtra("fragmentPos", 0);

			if (fragments == null || fragPos < 0 || fragPos >= fragments.size()) {
				return;
			}
			WebViewFragment tmpFragment = fragments.get(fragPos);
			WebViewFragment.SubscribeState subScribeState = tmpFragment.getSubScribeState();

			// A positive state marks the check as done with bid -1, so the next setSubScribeBtn
			// call asks the fragment to check again instead of showing a stale label.
			if (subState > 0) {
				subScribeState.bid = -1;
				subScribeState.checkSucceed = true;
			}

			// A change to the shown page redraws the button now; for another page, the current
			// page re-checks its own subscription.
			if (tmpFragment == getCurrentFragment()) {
				setSubScribeBtn();
			} else {
				getCurrentFragment().checkIsSubscribe();
			}
		}
	};

	public BroadcastReceiver mSubscribeStateBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Any "subscribeState" broadcast makes the current page check its subscription again.
			getCurrentFragment().checkIsSubscribe();

		}
	};

	public void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("changeText");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void registerSubscribeStateBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("subscribeState");
		registerReceiver(mSubscribeStateBroadcastReceiver, myIntentFilter);
	}

	private String getToken() {
		return SYUserManager.getInstance().getToken();
	}

	public void setSubScribeBtn() {
		// Until a check has succeeded the button stays hidden. bid > 0 means subscribed and stores
		// that bid as the tag, bid 0 shows subscribe with tag 0L, and bid -1 starts a new check.
		// Tags must be Long because onClick casts them.
		WebViewFragment currentFragment = getCurrentFragment();

		WebViewFragment.SubscribeState subScribeState = currentFragment.getSubScribeState();

		if (subScribeState.checkSucceed == false) {
			bar_sub.setVisibility(View.INVISIBLE);
		} else {
			
			// The button is never shown in the replaceBg theme.
			bar_sub.setVisibility(replaceBg ? View.INVISIBLE : View.VISIBLE);
			
			if (subScribeState.bid > 0) {

				bar_sub.setText(getString(R.string.nonsubscibe_titlebar_string));

				bar_sub.setTag(subScribeState.bid);
			} else if (subScribeState.bid == 0) {
				bar_sub.setVisibility(replaceBg ? View.INVISIBLE : View.VISIBLE);

				bar_sub.setText(getString(R.string.subscibe_titlebar_string));

				bar_sub.setTag((long) 0);

			} else if (subScribeState.bid == -1) {

				currentFragment.checkIsSubscribe();

			}
		}
	}

	public void deleteSubscribe() {
		getCurrentFragment().deleteSubscribe();
	}

	private void gotoSub() {
		// Reloads keyword and srpId first so the subscription screen gets the current page's
		// values, and only opens it after the LoginAlert is confirmed.
		initSearchResultItem();
		LoginAlert loginDialog = new LoginAlert(this,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(ReadabilityActivity.this,
								SubscriptionDialog.class);
						intent.putExtra("keyword", keyword);
						intent.putExtra("srpId", srpId);
						// The pager index is passed so the subscription screen knows which page it
						// belongs to.
						intent.putExtra("fragmentPos", mViewPager.getCurrentItem());
						
						intent.putExtra("from", "popmenu");
						startActivity(intent);
						overridePendingTransition(R.anim.right_in,
								R.anim.right_out);
					}
				});
		loginDialog.show();
	}

	/**
	 * Disables the like, collect, share and comment controls. It runs through this handler,
	 * created with the activity, so the views are touched on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (web_sre_up != null) {
				web_sre_up.setEnabled(false);
			}
			if (ib_collect != null) {
				ib_collect.setEnabled(false);
			}
			if (ib_share != null) {
				ib_share.setEnabled(false);
			}
			if (comment_layout != null) {
				comment_layout.setEnabled(false);
			}
			if (comment_icon != null) {
				comment_icon.setEnabled(false);
			}
		};
	};

	@Override
	public void disabled() {
		if (handler != null) {
			// Posts an empty message so the disabling happens in handleMessage above.
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * @param position
	 *            index of the chosen share target
	 */
	@Override
	public void loadData(int position) {
		// Needs an SD card and a network connection, otherwise a toast is shown. The position
		// picks the share target: 1 Weibo, 2 WeChat chat, 3 WeChat Moments, 4 email, 5 SMS, 7
		// Tencent Weibo, 0 digest and 8 friends. Other values do nothing.
		if (!Utils.isSDCardExist()) {
			Toast.makeText(MainApplication.getInstance(),
					getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
					.show();
		} else {
			if (Http.isNetworkAvailable()) {
				// 分享
				ShareContent shareContent = getShareContent();
				// Binds http to the current page so shareToDigest sends through it.
				http = new Http(getCurrentFragment());
				switch (position) {
				case 2:
					ShareByWeixin.getInstance().share(shareContent, false);
					break;
				case 3: // 微信朋友圈分享
					String wxFriendUrl = shareContent.getUrl();
					// For Moments, keyword, srpId and appname are put at the front of the query
					// string. For example, "urlContent.groovy?id=9" becomes
					// "urlContent.groovy?keyword=K&srpId=S&appname=A&id=9".
					if (wxFriendUrl != null
							&& wxFriendUrl.contains("urlContent.groovy?")) {
						wxFriendUrl = wxFriendUrl.replace("urlContent.groovy?",
								"urlContent.groovy?keyword="
										+ StringUtils.enCodeRUL(keyword)
										+ "&srpId=" + srpId + "&appname="
										+ getString(R.string.IGID) + "&");
					}

					shareContent.setUrl(wxFriendUrl);
					ShareByWeixin.getInstance().share(shareContent, true);
					break;
				case 1:
					// The returned handler is kept so onActivityResult can finish the Weibo
					// authorization.
					mSsoHandler = ShareByWeibo.getInstance().share(this,
							shareContent);
					break;
				case 7:
					ShareByTencentWeiboSSO.getInstance().share(this,
							shareContent);
					break;
				case 5:
					ShareByEmailOrOther.shareBySMS(this, shareContent);
					break;
				case 4:
					ShareByEmailOrOther.shareByEmail(this, shareContent);
					break;
				case 0:
					
					boolean shouldShowWarning;
					// A null user type or type "1" shares straight away; any other type first
					// shows a LoginAlert and shares only when it is confirmed.
					if (utype != null) {
						if (utype.equals("1")) {
							shouldShowWarning = false;
						} else {
							shouldShowWarning = true;
						}
					} else {
						shouldShowWarning = false;
					}

					if (shouldShowWarning) {
						LoginAlert loginDialog = new LoginAlert(this,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										shareToDigest();
									}
								}, R.string.share_jhq_warning,0);
						loginDialog.show();
					} else {
						shareToDigest();
					}

					break;
				case 8:

					boolean showWarning;
					// Same user-type rule as the digest case, with the friend-share warning text.
					if (utype != null) {
						if (utype.equals("1")) {
							showWarning = false;
						} else {
							showWarning = true;
						}
					} else {
						showWarning = false;
					}

					if (showWarning) {
						LoginAlert loginDialog = new LoginAlert(this,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										share2SYFriends(shareContent);
									}
								},R.string.share_syfriend_warning,1);
						loginDialog.show();

					} else {
						share2SYFriends(shareContent);
					}
					break;
				}

			} else {
				SouYueToast.makeText(this, getString(R.string.nonetworkerror),
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
