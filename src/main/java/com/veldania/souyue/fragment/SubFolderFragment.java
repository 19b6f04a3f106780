/*
 * Shows search results for a home-page item as a two-level tabbed browser: a row of group keywords
 * on top, a row of channel tabs under it, and one content area that is either a pull-to-refresh
 * list, a summary card or an image web view. Loading runs in stages through the htp helper: the
 * home page URL requests group keywords, the first keyword requests search results, and a
 * versioned result fills the channel tabs when none are loaded yet. Each channel tab then requests
 * its own result. The success and error methods share curNav, actKeyword and actSrpId, and a
 * versioned result is applied only when its title matches the current channel's title. setAdapter
 * must run before initAdapter and before any item click, because it picks both the list adapter
 * and fragmentType, which decides where a tapped item opens.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.DimensionalCodeActivity;
import com.veldania.souyue.activity.LoadingDataListener;
import com.veldania.souyue.activity.QADetailsActivity;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SendBlogActivity;
import com.veldania.souyue.activity.SendWeiboActivity;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.activity.XiaoDanganWebActivity;
import com.veldania.souyue.adapter.AdAdapter;
import com.veldania.souyue.adapter.BaikeAdapter;
import com.veldania.souyue.adapter.BlogAdapter;
import com.veldania.souyue.adapter.CommonAdapter;
import com.veldania.souyue.adapter.ForumAdapter;
import com.veldania.souyue.adapter.HistoryAdapter;
import com.veldania.souyue.adapter.MingYanAdapter;
import com.veldania.souyue.adapter.NavigationAdapter;
import com.veldania.souyue.adapter.NewsListAdapter;
import com.veldania.souyue.adapter.PeopleAdapter;
import com.veldania.souyue.adapter.QaAdapter;
import com.veldania.souyue.adapter.RecommendAdapter;
import com.veldania.souyue.adapter.SouyueAdapter;
import com.veldania.souyue.adapter.VideosAdapter;
import com.veldania.souyue.adapter.WebAdapter;
import com.veldania.souyue.adapter.WeiboAdapter;
import com.veldania.souyue.module.AdList;
import com.veldania.souyue.module.BoZhu;
import com.veldania.souyue.module.GroupKeywordItem;
import com.veldania.souyue.module.HomePageItem;
import com.veldania.souyue.module.HotTopic;
import com.veldania.souyue.module.ImageUrlInfo;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.module.User;
import com.veldania.souyue.module.Weibo;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.ui.TabPageIndicator;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.IntentCacheHelper;
import com.veldania.souyue.utils.SYInputMethodManager;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The fragment is its own listener for channel-tab reselection, adapter load-more, HTTP errors,
 * the progress helper's retry click and the image list reported by the web view page. The
 * ValidFragment lint suppression covers the argument-taking constructor, whose values survive
 * recreation only through onSaveInstanceState.
 */
@Deprecated
@SuppressLint("ValidFragment")
public class SubFolderFragment extends Fragment implements TabPageIndicator.OnTabReselectedListener, View.OnClickListener, LoadingDataListener, IHttpListener,
		ProgressBarHelper.ProgressBarClickListener, JavascriptInterface.ImagesListener {
	public static final String TAG = SubFolderFragment.class.getSimpleName();
	private ImageButton btn_new;
	private CustomWebView photo_webview;
	private RelativeLayout webview_parent;
	/**
	 * Built with this fragment as its listener, so it exists before any view does; its cache
	 * policy is set in onCreateView before the first request goes out.
	 */
	private Http htp = new Http(this);
	public PullToRefreshListView sublist;
	/**
	 * Replaced on every applied result by setAdapter, and null for the "推荐企业" category, which is
	 * why several callers check it for null first.
	 */
	public SouyueAdapter adapter;
	private NavigationAdapter navigationAdapter;
	private View xiaodanganView;
	private LinearLayout ll_no_keywords, ll_qa;
	private View tv_no_question, recommend_no_searchresult;
	private TabPageIndicator tabPageIndicator, hsv_widgets;
	private ProgressBarHelper pbHelp;
	/**
	 * The channel being shown; refresh, load-more, question posting and the title check on
	 * incoming results all read its URL or title.
	 */
	protected NavigationBar curNav;
	/**
	 * Chosen together with the adapter in setAdapter and read only by dispatchOnItemClick; 0 and
	 * any value without a case make a tap do nothing.
	 */
	protected int fragmentType;
	public List<String> imageUrls;
	/**
	 * actKeyword and actSrpId track the selected group keyword and are stamped onto items, ad
	 * requests and questions so that they carry the right context.
	 */
	protected String imgUrl, actKeyword, actSrpId;
	/**
	 * The nav list from the first versioned result; it is handed to the reader screen under the
	 * "navs" key.
	 */
	protected List<NavigationBar> actNavs;
	/**
	 * Pull-mode and nav-bar changes go through these messages, so they run on a later turn of the
	 * looper the fragment was created on: 1 disables pulling, 2 allows pull-down refresh, 3 shows
	 * the channel bar and 4 hides it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			if (msg.what == 1) {
				sublist.setMode(PullToRefreshBase.Mode.DISABLED);
			} else if (msg.what == 2) {
				sublist.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			} else if (msg.what == 3) {
				showWidgetsNavBar(true);

			} else if (msg.what == 4) {
				showWidgetsNavBar(false);
			}
		};
	};
	private View subscription_nav_layout;
	private HomePageItem homepage;
	private GroupKeywordsAdapter hsvAdapter;
	private boolean imgAble;

	/**
	 * The constructor the system uses when it recreates the fragment; homepage is then null until
	 * onViewCreated reads it back from the saved state.
	 */
	public SubFolderFragment() {
	}

	public SubFolderFragment(HomePageItem homepage, boolean imgAble) {
		this.homepage = homepage;
		this.imgAble = imgAble;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Both constructor values are saved here because a recreated instance is built with the
		// empty constructor and would otherwise lose them.
		outState.putSerializable("homePage", homepage);
		outState.putBoolean("imgAble", imgAble);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subscription, null);
		initView(view);
		htp.cachePolicy_$eq(3);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Saved values are read only when homepage is still null, so an instance built with
		// arguments keeps its own values.
		if (savedInstanceState != null && homepage == null) {
			homepage = (HomePageItem) savedInstanceState.getSerializable("homePage");
			imgAble = savedInstanceState.getBoolean("imgAble");
		}
		// Starts the whole loading chain; homepage must be non-null by now, either from the
		// constructor or from the saved state.
		htp.groupKeywords(homepage.url());
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Exceptions during teardown are swallowed so that leaving the view never fails here.
		try {
			if (photo_webview != null) {
				photo_webview.setVisibility(View.GONE);
				if (webview_parent != null) {
					webview_parent.removeView(photo_webview);
				}
				// The web view is detached from its parent before destroy is called, and the field
				// is then set to null so that visView, init2GViews and searchResultSuccess skip it
				// afterwards.
				photo_webview.destroy();
				photo_webview = null;
			}
		} catch (Exception e) {

		}
	}

	private void initView(View view) {
		
		webview_parent = (RelativeLayout) view.findViewById(R.id.webview_parent);

		ll_no_keywords = (LinearLayout) view.findViewById(R.id.ll_nosearchresult);
		recommend_no_searchresult = (View) view.findViewById(R.id.recommend_no_searchresult);
		((TextView) ll_no_keywords.getChildAt(0)).setText(R.string.no_keywords);

		ll_qa = (LinearLayout) view.findViewById(R.id.ll_qa);
		tv_no_question = view.findViewById(R.id.tv_no_question);

		xiaodanganView = view.findViewById(R.id.xiaodangan);
		photo_webview = (CustomWebView) view.findViewById(R.id.sub_photo_webview);
		
		// Lets the page report its image URLs through setImages, which the showimage link handling
		// in initWebView depends on.
		photo_webview.setImagesListener(this);
		
		// Needs photo_webview to be found first; the progress callback it installs reads pbHelp
		// only later, when progress arrives, so creating pbHelp below is still in time.
		initWebView();

		// The summary card's own loading row is hidden; loading state is shown by pbHelp on the
		// fragment's shared loading view instead.
		xiaodanganView.findViewById(R.id.ll_data_loading).setVisibility(View.GONE);
		subscription_nav_layout = view.findViewById(R.id.subscription_nav_layout);
		pbHelp = new ProgressBarHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
		pbHelp.setProgressBarClickListener(this);

		btn_new = (ImageButton) view.findViewById(R.id.btn_new);
		sublist = (PullToRefreshListView) view.findViewById(R.id.subscription_list);
		// Pulling stays disabled until a result arrives and message 2 turns it back on.
		handler.sendEmptyMessage(1);
		tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.horizontal_scrollview);
		tabPageIndicator.setOnTabReselectedListener(this);

		hsv_widgets = (TabPageIndicator) view.findViewById(R.id.hsv_widgets);

		// Picking another group keyword throws away the current channel tabs and list and searches
		// the new keyword; the empty channel adapter makes the next versioned result fill the tabs
		// again.
		hsv_widgets.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {

			@Override
			public void onTabReselected(int index) {
				new SYInputMethodManager(getActivity()).hideSoftInput();
				navigationAdapter.clearNavs();
				tabPageIndicator.notifyDataSetChanged();
				if (adapter != null) {
					adapter.clearDatas();
					adapter.notifyDataSetChanged();
				}
				recommend_no_searchresult.setVisibility(View.GONE);
				pbHelp.showLoading();
				GroupKeywordItem item = hsvAdapter.getItem(index);
				actKeyword = item.keyword();
				actSrpId = item.srpId();
				// The chosen keyword's search is sent without the trailing 0 argument that the
				// other keyword searches pass.
				htp.searchResultByKeyword(item.keyword(), item.srpId());
			}
		});
		hsvAdapter = new GroupKeywordsAdapter();
		hsv_widgets.setViewAdapter(hsvAdapter);
		sublist.setOnItemClickListener(listViewItemClickListener);
		// Pull-down refresh reloads curNav's URL with "0", so curNav must already be set, either
		// by a channel result or by the synthesized nav of a flat result.
		sublist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				// 刷新
				((SouyueAdapter) adapter).isRefresh = true;
				String url = curNav.url();
				htp.searchResultToPullDownRefresh(url, "0");
			}
		});
		// The label shows the channel time that the success methods store from the response time.
		sublist.setOnTimeRefreshListener(new PullToRefreshBase.OnTimeRefreshListener() {
			public void onTimeRefresh() {
				sublist.onUpdateTime(StringUtils.convertDate(adapter.getChannelTime()));
			}
		});
		navigationAdapter = new NavigationAdapter(getActivity());
		tabPageIndicator.setViewAdapter(navigationAdapter);
		// Starts on the first channel tab; onTabReselected compares against this current item.
		tabPageIndicator.setCurrentItem(0);
	}

	/**
	 * Runs right after setAdapter. It passes on the image flag, registers this fragment for
	 * load-more, and swaps the adapter into the list.
	 */
	private void initAdapter() {
		adapter.setImgAble(imgAble);
		adapter.setLoadingDataListener(this);
		sublist.setAdapter(adapter);
	}

	@Override
	public void onClick(final View v) {
	}

	/**
	 * Hides or shows the whole container of the keyword row by changing its parent, not the
	 * indicator alone; showWidgetsNavBar does the same for the channel row.
	 */
	private void showGroupNavBar(boolean toVisible) {
		ViewGroup parent = (ViewGroup) hsv_widgets.getParent();
		parent.setVisibility(toVisible ? View.VISIBLE : View.GONE);
	}

	private void showWidgetsNavBar(boolean toVisible) {
		ViewGroup parent = (ViewGroup) tabPageIndicator.getParent();
		parent.setVisibility(toVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void loadDataMore(long startTime, String type) {
		String url = curNav.url();
		htp.searchResultToLoadMore(url, startTime, type);
	}

	@Override
	public void onTabReselected(int index) {
		new SYInputMethodManager(getActivity()).hideSoftInput();
		// An index equal to the indicator's current item is ignored, so only a move to a different
		// channel starts a request.
		if (index == tabPageIndicator.getCurrentItem())
			return;

		NavigationBar nav = navigationAdapter.getItem(index);
		curNav = nav;
		if (sublist != null) {
			sublist.onRefreshComplete();
		}
		// The ad category loads an ad list for the current keyword instead of a channel URL; the
		// image category loads its URL into the web view; every other category clears the list and
		// requests the channel's search result.
		if("推荐企业".equals(curNav.category())){
			
			htp.adList(actKeyword,actSrpId,0);
			
		}else if ("图片搜索".equals(nav.category())) {
			photo_webview.loadUrl(navigationAdapter.getItem(index).url());
			visView(0, photo_webview);
		} else {
			// Pulling is disabled while the new channel loads, and the loading indicator covers
			// the empty list.
			handler.sendEmptyMessage(1);
			recommend_no_searchresult.setVisibility(View.GONE);
			if (adapter != null) {
				adapter.clearDatas();
				adapter.notifyDataSetChanged();
			}
			pbHelp.showLoading();
			htp.searchResult(navigationAdapter.getItem(index).url(), 0);
		}

	}
	
	/**
	 * Puts ads into a fresh AdAdapter, which replaces the list's adapter. An empty ad list still
	 * installs an empty adapter and removes the loading indicator.
	 */
	public void adListSuccess(AdList list){
		
		AdAdapter adAdapter = new AdAdapter(getActivity());
			if(list.list().size() >0){
				adAdapter.setDatas(list.list());
				adapter.notifyDataSetChanged();
			}
		
		pbHelp.goneLoading();
		handler.sendEmptyMessage(1);
		sublist.setAdapter(adAdapter);
		
		
	}

	/**
	 * Keywords are added only when the row is empty, so a repeated response does not duplicate
	 * tabs. The first keyword becomes the active one and is searched at once; an empty list shows
	 * the no-keywords view in front instead.
	 */
	public void groupKeywordsSuccess(List<GroupKeywordItem> items) {
		if (hsvAdapter.getCount() == 0) {
			hsvAdapter.addNavs(items);
			hsv_widgets.notifyDataSetChanged();
		}
		if (items.size() > 0) {
			showGroupNavBar(true);
			GroupKeywordItem item = items.get(0);
			actKeyword = item.keyword();
			actSrpId = item.srpId();
			htp.searchResultByKeyword(item.keyword(), item.srpId(), 0);
			ll_no_keywords.setVisibility(View.GONE);
		} else {
			ll_no_keywords.setVisibility(View.VISIBLE);
			ll_no_keywords.bringToFront();
		}
	}

	public void searchResultSuccess(SearchResult sr, AjaxStatus as) {
		// A version other than 3 is a flat result: channel tabs are cleared and hidden, and every
		// item goes into a CommonAdapter. Version 3 carries the channel tabs and category-specific
		// content.
		if (sr.version() != 3) {
			init2GViews();
			setAdapter(null);
			initAdapter();
			if (sublist.isShown() != true) {
				sublist.setVisibility(View.VISIBLE);
			}
			// Clearing the tabs here means a later versioned result will fill them again.
			navigationAdapter.clearNavs();
			for (SearchResultItem item : sr.items()) {
				item.keyword_$eq(sr.keyword());
			}
			adapter.setHasMoreItems(sr.hasMore());
			// The stored channel time is the response time in milliseconds written as a decimal
			// string; the refresh label turns it back into a date.
			adapter.setChannelTime(as.getTime().getTime() + "");
			sublist.onRefreshComplete();
			adapter.addDatas(sr.items());
			handler.sendEmptyMessage(2);

			NavigationBar navBar = new NavigationBar();
			// A nav with an empty srpId is built for the flat result so that pull-down refresh and
			// load-more have a URL to reuse.
			navBar.url_$eq(UrlConfig.searchResult + "?keyword=" + StringUtils.enCodeRUL(sr.keyword()) + "&srpId=");
			navBar.title_$eq(sr.title());
			curNav = navBar;
		} else {
			// Channel tabs are filled only from the first versioned result after they were last
			// cleared, and the first tab is selected.
			if (navigationAdapter.getCount() == 0) {
				navigationAdapter.addNavs(sr.nav());
				actNavs = sr.nav();
				tabPageIndicator.notifyDataSetChanged();
				tabPageIndicator.setCurrentItem(0);
			}
			NavigationBar navBar = navigationAdapter.getItem(tabPageIndicator.getCurrentItem());
			// Results whose title differs from the current tab are dropped, so a late reply for a
			// channel the user has left does not overwrite the screen.
			if (navBar.title().toString().equals(sr.title())) {
				curNav = navBar;
				showWidgetsNavBar(true);
				if ("百科".equals(navBar.category())) {
					initXiaoDangAnView(sr);
					visView(1, xiaodanganView);
					btn_new.setVisibility(View.GONE);
					handler.sendEmptyMessage(1);
				} else if ("图片搜索".equals(navBar.category())) {
					if(photo_webview != null){
						photo_webview.loadUrl(navBar.url());
					}
					
					visView(0, photo_webview);
				} else {
					handler.sendEmptyMessage(2);
					visView(2, sublist);

					// Order matters: setAdapter picks the adapter and fragmentType, initAdapter
					// attaches it, the helpers that follow may rewrite sr.items (the weibo case),
					// and only then are the items added.
					setAdapter(navBar);
					initAdapter();
					initBtnNew(sr.category());
					initQA(sr);
					initRecommend(sr);
					createWeiboSearchResultItems(sr);
					adapter.setHasMoreItems(sr.hasMore());
					adapter.addDatas(sr.items());
				}
				// Keeps the channel bar drawn above whichever content view visView just brought to
				// the front.
				subscription_nav_layout.bringToFront();
				pbHelp.goneLoading();
				// The "百科" and "图片搜索" branches do not set an adapter, so the channel time is
				// recorded only when one is in place.
				if (adapter != null) {
					adapter.setChannelTime(as.getTime().getTime() + "");
				}
				sublist.onRefreshComplete();
			}
		}
	}

	/**
	 * @描述：设置view的可见性
	 * @param index
	 *            0 webview, 1 小当安 ,2 listview
	 * @return void
	 */
	private void visView(int index, View v) {
		// The given view is raised, and then exactly one of the three content views is made
		// visible: index 0 the web view, 1 the summary card, 2 the list. Null checks cover the web
		// view after onDestroyView.
		v.bringToFront();
		if(photo_webview != null){
			photo_webview.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		}
		if(xiaodanganView != null){
			xiaodanganView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		}
		
		if(sublist != null){
			sublist.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
		}

	}

	/**
	 * Resets everything that a versioned result may have shown (channel bar, new-post button,
	 * summary card, question panel, web view) before a flat list is shown.
	 */
	private void init2GViews() {
		showWidgetsNavBar(false);// 隐藏二级导航
		pbHelp.goneLoading();
		sublist.onRefreshComplete();
		btn_new.setVisibility(View.GONE);
		handler.sendEmptyMessage(2);
		xiaodanganView.setVisibility(View.GONE);

		tv_no_question.setVisibility(View.GONE);

		if (photo_webview != null) {
			photo_webview.stopLoading();
			photo_webview.setVisibility(View.GONE);
		}
		ll_qa.setVisibility(View.GONE);
	}

	/**
	 * @param searchResult
	 * @return void 创建微博搜索的数据
	 */
	private void createWeiboSearchResultItems(SearchResult searchResult) {
		// For the "微博搜索" category, the items are rebuilt in this order: an optional blogger
		// header, an optional hot-topics row, then one item per weibo. For example, a named
		// blogger, two hot topics and three weibos give 1 + 1 + 3 = 5 items.
		if ("微博搜索".equals(searchResult.category())) {
			ArrayList<SearchResultItem> searchResultItems = new ArrayList<SearchResultItem>();
			try {
				BoZhu boZhu = searchResult.boZhu();
				if (boZhu != null && boZhu.user() != null && !TextUtils.isEmpty(boZhu.user().name())) {
					boZhu.newWeibo_$eq(searchResult.newWeiBo());
					SearchResultItem boZhuItem = new SearchResultItem();
					boZhuItem.boZhu_$eq(boZhu);
					searchResultItems.add(boZhuItem);
				}
				List<HotTopic> hotTopics = searchResult.hotTopics();
				if (hotTopics != null && hotTopics.size() > 0) {
					SearchResultItem hotTopicsItem = new SearchResultItem();
					hotTopicsItem.hotTopics_$eq(hotTopics);
					searchResultItems.add(hotTopicsItem);
				}
				if (searchResult.weibo() != null) {
					for (Weibo weibo : searchResult.weibo()) {
						SearchResultItem item = new SearchResultItem();
						item.weibo_$eq(weibo);
						item.boZhu_$eq(null);
						item.hotTopics_$eq(null);
						searchResultItems.add(item);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Assigned even after an exception, so the items built before the failure are kept and
			// the original items are replaced.
			searchResult.items_$eq(searchResultItems);
		}
	}

	private void initRecommend(SearchResult searchResult) {
		// Only the "精华区" category changes the empty-result view; other categories leave it as it
		// is.
		if ("精华区".equals(searchResult.category())) {
			if (searchResult.items().size() == 0) {
				recommend_no_searchresult.setVisibility(View.VISIBLE);
			} else {
				recommend_no_searchresult.setVisibility(View.GONE);
			}
		}
	}

	private void initQA(SearchResult searchResult) {
		// Shows the question panel for the "有问必答" category, with an empty-list notice and pulling
		// disabled when there are no questions. Each call installs a new send listener that holds
		// this result's md5 and kid.
		if ("有问必答".equals(searchResult.category())) {
			ll_qa.setVisibility(View.VISIBLE);
			ll_qa.bringToFront();
			final EditText et_question = (EditText) ll_qa.findViewById(R.id.et_myask);
			final Button btn_send_ask = (Button) ll_qa.findViewById(R.id.btn_send_ask);
			if (searchResult.items().size() == 0) {
				tv_no_question.setVisibility(View.VISIBLE);
				tv_no_question.bringToFront();
				handler.sendEmptyMessage(1);
			} else {
				tv_no_question.setVisibility(View.GONE);
				handler.sendEmptyMessage(2);
			}

			final String q_a_md5 = searchResult.md5();
			final String q_a_kid = searchResult.kid();

			btn_send_ask.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The channel URL is saved on the panel when the user sends, so that
					// wendaAskSuccess refreshes the channel the question was asked in.
					ll_qa.setTag(curNav.url());
					String answerString = et_question.getText().toString();
					// Empty text shows a toast; when both md5 and kid are empty nothing is sent
					// and nothing is shown; otherwise the question is posted.
					if (TextUtils.isEmpty(answerString)) {
						SouYueToast.makeText(getActivity(), R.string.contentisnull, Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(q_a_md5) && TextUtils.isEmpty(q_a_kid)) {
					} else {
						new SYInputMethodManager(getActivity()).hideSoftInput();
						htp.wendaAsk(SYUserManager.getInstance().getToken(), SYUserManager.getInstance().getName(), q_a_md5, q_a_kid, actKeyword, actSrpId, answerString);
						// The send button stays disabled until wendaAskSuccess or the wendaAsk
						// branch of onHttpError enables it again.
						btn_send_ask.setClickable(false);
					}

				}
			});
		} else {
			ll_qa.setVisibility(View.GONE);
			tv_no_question.setVisibility(View.GONE);
		}
	}

	/**
	 * After a successful question, the input is cleared and the channel saved on the panel tag is
	 * force-refreshed; a QaAdapter is marked as refreshing first.
	 */
	public void wendaAskSuccess(AjaxStatus as) {
		Button btn_send_ask = (Button) ll_qa.findViewById(R.id.btn_send_ask);
		EditText et_question = (EditText) ll_qa.findViewById(R.id.et_myask);
		btn_send_ask.setClickable(true);
		SouYueToast.makeText(getActivity(), R.string.askSuccess, Toast.LENGTH_SHORT).show();
		et_question.setText("");
		if (adapter instanceof QaAdapter) {
			((QaAdapter) adapter).isRefresh = true;
		}
		htp.searchResultForceRefresh((String) ll_qa.getTag(), 0);
	}

	private void initBtnNew(String cateGory) {
		// Builds the compose intent once per result. The category chooses the compose screen and
		// column type, and any other category hides the button and returns without a listener.
		final Intent intent = new Intent();
		SelfCreateItem sci = new SelfCreateItem();
		sci.keyword_$eq(actKeyword);
		sci.column_name_$eq(curNav.title());
		sci.srpId_$eq(actSrpId);
		sci.md5_$eq(curNav.md5());
		if ("微博搜索".equals(cateGory)) {
			sci.column_type_$eq(1121L);
			intent.putExtra("selfCreateItem", sci);
			intent.setClass(getActivity(), SendWeiboActivity.class);
		} else if ("论坛搜索".equals(cateGory)) {
			sci.column_type_$eq(12L);
			intent.putExtra("selfCreateItem", sci);
			intent.setClass(getActivity(), SendBlogActivity.class);
		} else if ("博客搜索".equals(cateGory)) {
			sci.column_type_$eq(4L);
			intent.putExtra("selfCreateItem", sci);
			intent.setClass(getActivity(), SendBlogActivity.class);
		} else {
			btn_new.setVisibility(View.GONE);
			return;
		}

		btn_new.setVisibility(View.VISIBLE);
		btn_new.bringToFront();
		btn_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}

	private void initXiaoDangAnView(final SearchResult searchResult) {

		ImageView iv = (ImageView) xiaodanganView.findViewById(R.id.iv_logo);
		TextView tv_description = (TextView) xiaodanganView.findViewById(R.id.tv_description);
		View btn_more = xiaodanganView.findViewById(R.id.btn_more);

		View btn_qr = xiaodanganView.findViewById(R.id.btn_create_qr);

		// The QR button is wired before the empty-items return, so it works even when the result
		// has no items.
		btn_qr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DimensionalCodeActivity.class);
				intent.putExtra("k", searchResult.keyword());
				intent.putExtra("id", searchResult.srpId());
				intent.putExtra("url", imgUrl);
				getActivity().startActivity(intent);
			}
		});

		// With items, only the first one fills the card: its first image (when image loading is
		// on), its description, and a more button that opens the item URL if one is present.
		if (searchResult.items().size() == 0)
			return;
		final SearchResultItem searchResultItem = searchResult.items().get(0);
		if (SettingsManager.getInstance().isLoadImage()) {
			AQuery aq = new AQuery(getActivity());

			if (searchResultItem.image().size() > 0) {
				aq.id(iv).image(searchResultItem.image().get(0), true, true, 0, 0, null, -1);
			}
		} else {
			iv.setVisibility(View.GONE);
		}
		tv_description.setText(searchResultItem.description());
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = searchResultItem.url();
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), XiaoDanganWebActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("keyword", searchResult.keyword());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
		});
	}

	public void searchResultToLoadMoreSuccess(SearchResult sr) {
		// Load-more pages are appended only while their title still matches the current channel;
		// weibo pages go through the same item rebuilding as the first page.
		if (curNav.title().toString().equals(sr.title())) {
			createWeiboSearchResultItems(sr);
			adapter.setHasMoreItems(sr.hasMore());
			adapter.addMore(sr.items());
		}
	}

	public void searchResultToPullDownRefreshSuccess(SearchResult sr, AjaxStatus as) {
		// A refresh for a channel the user has left only stops the spinner; a matching one
		// replaces the list data and updates the channel time.
		if (!curNav.title().toString().equals(sr.title())) {
			sublist.onRefreshComplete();
		} else {
			createWeiboSearchResultItems(sr);
			initRecommend(sr);
			sublist.onRefreshComplete();
			adapter.setChannelTime(as.getTime().getTime() + "");
			adapter.setHasMoreItems(sr.hasMore());
			adapter.addDatas(sr.items());
		}

	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		// Checks run in order, and only the first match acts: a failed question enables send
		// again; a failed keyword load shows the network error; the ad category shows the keyword
		// row; otherwise an error is shown only when the list is empty.
		if ("wendaAsk".equals(methodName)) {
			SouYueToast.makeText(getActivity(), R.string.askFail, Toast.LENGTH_SHORT).show();
			((Button) ll_qa.findViewById(R.id.btn_send_ask)).setClickable(true);
		} else if ("groupKeywords".equals(methodName)) {
			handler.sendEmptyMessage(1);
			pbHelp.showNetError();
			pbHelp.getLoadingView().bringToFront();
		} else if (curNav != null && "推荐企业".equals(curNav.category())) {
			showGroupNavBar(true);
		} else if (adapter != null && adapter.dataSize() == 0) {
			if ("searchResult".equals(methodName)) {
				sublist.onRefreshComplete();
				pbHelp.showNetError();
				pbHelp.getLoadingView().bringToFront();
				showGroupNavBar(true);
				// The channel bar is hidden when no tabs have loaded yet (message 4) and shown
				// otherwise (message 3); pulling is then disabled.
				if (navigationAdapter.getCount() == 0) {
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(3);
				}
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void clickRefresh() {
		handler.sendEmptyMessage(1);
		if (hsvAdapter.getCount() == 0) {
			htp.groupKeywords(homepage.url());
		} else if (navigationAdapter.getCount() == 0) {
			GroupKeywordItem item = hsvAdapter.getItem(hsv_widgets.getCurrentItem());
			actKeyword = item.keyword();
			actSrpId = item.srpId();
			htp.searchResultByKeyword(item.keyword(), item.srpId(), 0);
		}else if("推荐企业".equals(curNav.category())){
			htp.adList(actKeyword,actSrpId,0);
		}else {
			htp.searchResult(curNav.url(), 0);
		}
	}

	/**
	 * A null nav means a flat result and uses CommonAdapter. Each known category gets its own
	 * adapter and a fragmentType for clicks; unknown categories fall back to CommonAdapter with
	 * type 5.
	 */
	protected void setAdapter(NavigationBar nav) {
		if (nav == null) {
			adapter = new CommonAdapter(getActivity());
			fragmentType = 5;
		} else {
			String category = nav.category();
			if ("新闻搜索".equals(category)) {
				NewsListAdapter newsListAdapter = new NewsListAdapter(getActivity());
				adapter = newsListAdapter;
				fragmentType = 5;
			} else if ("视频搜索".equals(category)) {
				adapter = new VideosAdapter(getActivity());
				fragmentType = 3;
			} else if ("百科知识".equals(category)) {
				adapter = new BaikeAdapter(getActivity());
				fragmentType = 3;
			} else if ("论坛搜索".equals(category)) {
				adapter = new ForumAdapter(getActivity());
				adapter.setImgAble(SettingsManager.getInstance().isLoadImage());
				fragmentType = 3;
			} else if ("有问必答".equals(category)) {
				adapter = new QaAdapter(getActivity());
				fragmentType = 1;
			} else if ("相关人物".equals(category)) {
				adapter = new PeopleAdapter(getActivity());
				fragmentType = 2;
			} else if ("历史事件".equals(category)) {
				adapter = new HistoryAdapter(getActivity());
				fragmentType = 0;
			} else if ("微博搜索".equals(category)) {
				adapter = new WeiboAdapter(getActivity());
				adapter.setImgAble(SettingsManager.getInstance().isLoadImage());
				fragmentType = 6;
			} else if ("网页订阅".equals(category)) {
				adapter = new WebAdapter(getActivity());
				fragmentType = 4;
			} else if ("博客搜索".equals(category)) {
				adapter = new BlogAdapter(getActivity());
				adapter.setImgAble(SettingsManager.getInstance().isLoadImage());
				fragmentType = 5;
			} else if ("名人名言".equals(category)) {
				adapter = new MingYanAdapter(getActivity());
				fragmentType = 0;
			} else if ("精华区".equals(category)) {
				adapter = new RecommendAdapter(getActivity());
				adapter.setImgAble(SettingsManager.getInstance().isLoadImage());
				fragmentType = 5;
			}else if("推荐企业".equals(category)){
				
				// The ad category gets no adapter here; adListSuccess installs an AdAdapter on the
				// list directly.
				adapter = null;
				fragmentType = 0;
				
			} else {
				adapter = new CommonAdapter(getActivity());
				fragmentType = 5;
			}
		}
	}

	/**
	 * Routes a tap according to fragmentType. The list position is shifted down by one where items
	 * are looked up or passed on, so a tap at position 1 means data index 0.
	 */
	public void dispatchOnItemClick(View view, int position) {
		SouyueAdapter.ViewHolder holder;
		Intent intent = new Intent();
		Activity activity = getActivity();
		switch (fragmentType) {
		case 4:
		case 5:
			// Types 4 and 5 open the reader over the whole list. The list goes through
			// IntentCacheHelper rather than intent extras, and every item is first stamped with
			// the active keyword and srpId.
			List<SearchResultItem> datas = adapter.getDatas();
			intent.setClass(activity, ReadabilityActivity.class);
			Bundle bundle = new Bundle();
			if (actNavs instanceof LinkedList)
				bundle.putSerializable("navs", (LinkedList<NavigationBar>) actNavs);
			else if (actNavs instanceof ArrayList)
				bundle.putSerializable("navs", (ArrayList<NavigationBar>) actNavs);
			for (SearchResultItem item : datas) {
				item.keyword_$eq(actKeyword);
				item.srpId_$eq(actSrpId);
			}
			intent.putExtra("position", position - 1);
			IntentCacheHelper.getInstance(List.class).setObject(datas);
			IntentCacheHelper.getInstance(List.class).setListFlag(true);
			intent.putExtra("currentWidget", curNav.title());
			activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case 3:
			holder = (SouyueAdapter.ViewHolder) view.getTag();
			intent = new Intent(activity, WebSrcViewActivity.class);
			if (holder != null) {
				SearchResultItem item = holder.searchResultItem;
				if (item != null) {
					item.keyword_$eq(actKeyword);
					item.srpId_$eq(actSrpId);
					// Original items (isOriginal 1) open in the reader with the nav list; the rest
					// open in the web source view. Both receive the tapped item as
					// "searchResultItem".
					if (item.isOriginal() == 1) {
						bundle = new Bundle();
						intent.setClass(activity, ReadabilityActivity.class);
						if (actNavs instanceof LinkedList)
							bundle.putSerializable("navs", (LinkedList<NavigationBar>) actNavs);
						else if (actNavs instanceof ArrayList)
							bundle.putSerializable("navs", (ArrayList<NavigationBar>) actNavs);
						intent.putExtra("currentWidget", curNav.title());
						bundle.putSerializable("searchResultItem", item);
						intent.putExtras(bundle);
					}else{
						bundle = new Bundle();
						bundle.putSerializable("searchResultItem", item);
						intent.putExtras(bundle);
					}
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
					// The tapped row is marked read and greyed at once, without waiting for the
					// adapter to redraw.
					updateItemColor(holder, true, position);
				}
			}

			break;
		case 2:
			intent.setClass(activity, SRPActivity.class);
			holder = (SouyueAdapter.ViewHolder) view.getTag();
			if (holder != null) {
				SearchResultItem item = holder.searchResultItem;
				if (item != null) {
					// A person tap opens a new SRP screen for that item's own keyword and srpId,
					// not for the active ones.
					intent.putExtra("keyword", item.keyword());
					intent.putExtra("srpId", item.srpId());
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
			break;
		case 1:
			intent.setClass(activity, QADetailsActivity.class);
			holder = (SouyueAdapter.ViewHolder) view.getTag();
			if (holder != null) {
				SearchResultItem item = holder.searchResultItem;
				if (item != null) {
					User user = item.user();
					intent.putExtra("md5", item.md5());
					intent.putExtra("id", item.id());
					intent.putExtra("kid", item.kid());
					intent.putExtra("sameaskcount", item.sameAskCount());
					intent.putExtra("answercount", item.answerCount());
					intent.putExtra("description", item.description());
					// The item's user is read without a null check, so a question item with no
					// user throws here.
					intent.putExtra("name", user.name());
					intent.putExtra("face", user.image());
					intent.putExtra("date", item.date());
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
			break;
		case 6:
			// The tapped weibo is copied into a new SearchResultItem so that the reader and web
			// screens receive the usual item fields.
			SearchResultItem sri = (SearchResultItem) adapter.getItem(position - 1);
			bundle = new Bundle();
			SearchResultItem searchResultItem = new SearchResultItem();
			searchResultItem.keyword_$eq(actKeyword);
			searchResultItem.srpId_$eq(actSrpId);
			searchResultItem.url_$eq(sri.weibo().url());
			String content = sri.weibo().content();
			// The title is the first 50 characters of the content: 120 characters give the first
			// 50, and 30 characters give all 30.
			searchResultItem.title_$eq(content.substring(0, content.length() > 50 ? 50 : content.length()));
			searchResultItem.description_$eq(content);
			searchResultItem.date_$eq(sri.weibo().date());
			searchResultItem.source_$eq(sri.weibo().source());
			List<String> imgurl = new ArrayList<String>();
			if (sri.weibo().image() != null) {
				for (ImageUrlInfo iui : sri.weibo().image()) {
					imgurl.add(iui.small());
				}
			}
			searchResultItem.image_$eq(imgurl);
			// Category 1 opens the reader on the weibo's zsUrl; any other non-zero category opens
			// the web source view on its url; category 0 does nothing.
			if (sri.weibo().category() == 1) {
				searchResultItem.url_$eq(sri.weibo().zsUrl());
				intent.setClass(activity, ReadabilityActivity.class);
				if (actNavs instanceof LinkedList)
					bundle.putSerializable("navs", (LinkedList<NavigationBar>) actNavs);
				else if (actNavs instanceof ArrayList)
					bundle.putSerializable("navs", (ArrayList<NavigationBar>) actNavs);
				intent.putExtra("currentWidget", curNav.title());
				bundle.putSerializable("searchResultItem", searchResultItem);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 0);
				activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);

			} else if (sri.weibo().category() != 0) {
				Intent intent1 = new Intent(activity, WebSrcViewActivity.class);
				bundle.putSerializable("searchResultItem", searchResultItem);
				intent1.putExtras(bundle);
				activity.startActivity(intent1);
				activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the item as read and sets the title and description to opaque ARGB greys when read, or
	 * to darker colours when not; either view may be missing from a layout.
	 */
	private void updateItemColor(SouyueAdapter.ViewHolder viewHolder, boolean hasRead, int position) {
		int grayColor = 0xff8d8e8d;
		int blackColor = 0xff303030;
		viewHolder.searchResultItem.hasRead_$eq(hasRead);

		if (viewHolder.title != null)
			viewHolder.title.setTextColor(hasRead ? grayColor : blackColor);
		if (viewHolder.desc != null)
			viewHolder.desc.setTextColor(hasRead ? grayColor : 0xff5c5c5c);
		if (adapter instanceof HistoryAdapter && viewHolder.title != null)
			viewHolder.title.setTextColor(hasRead ? grayColor : blackColor);
	}

	/**
	 * Registered on the list in initView; every row tap goes to dispatchOnItemClick.
	 */
	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			dispatchOnItemClick(view, position);
		}
	};

	/**
	 * Backs the group-keyword row. It fills only while empty, and each row view is tagged with its
	 * keyword text.
	 */
	public class GroupKeywordsAdapter extends BaseAdapter {

		private List<GroupKeywordItem> navs = new ArrayList<GroupKeywordItem>();

		public void addNavs(List<GroupKeywordItem> nav) {
			// A null list, or a list that already has entries, leaves the contents unchanged, so
			// clearNavs must run before new keywords can replace old ones.
			if (nav != null && navs.size() == 0) {
				navs.addAll(nav);
			}
		}

		public void clearNavs() {
			if (navs != null)
				navs.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return navs.size();
		}

		@Override
		public GroupKeywordItem getItem(int position) {
			return navs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.navigation_item2, null);
			}
			((TextView) convertView.findViewById(R.id.navi_title)).setText(navs.get(position).keyword());
			convertView.setTag(navs.get(position).keyword());
			return convertView;
		}
	}

	/**
	 * 描述：读取webview的图片属性
	 * 
	 * @param images
	 */
	@Override
	public void setImages(String images) {
		// Splits the page's space-separated list after trimming: "a.jpg b.jpg " gives two URLs,
		// while a double space would leave an empty entry. The result is a fixed-size list.
		String[] temp = images.trim().split(" ");
		imageUrls = Arrays.asList(temp);
	}

	/**
	 * 描述：初始化webview
	 */
	private void initWebView(){
		WebSettings webSettings = photo_webview.getSettings();
		webSettings.setAppCacheEnabled(true);
		// Uses normal caching when online and falls back to cached pages when offline.
		if (Http.isNetworkAvailable()) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setPluginsEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		Utils.hideBuiltInZoomControls(photo_webview);
		// Every navigation returns true, so the web view never follows links itself; only
		// showimage links do anything.
		photo_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.toLowerCase().startsWith("showimage")) {
					try {
						int imagepos = Integer.parseInt(url.substring(url.lastIndexOf("//") + 2, url.length()));
						if (imageUrls != null && imageUrls.size() > 0) {
							if (imagepos < imageUrls.size()) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), TouchGalleryActivity.class);
								TouchGallerySerializable tg = new TouchGallerySerializable();
								tg.setItems(imageUrls);
								tg.setClickIndex(imagepos);
								Bundle b = new Bundle();
								b.putSerializable("touchGalleryItems", tg);
								intent.putExtras(b);
								startActivity(intent);
							}
						}
					} catch (Exception e) {
						return true;
					}
				}
				return true;
			}

		});
		photo_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The loading indicator is hidden once progress passes 70, for example at 71,
				// before the page has fully finished loading.
				if (newProgress > 70) {
					pbHelp.goneLoading();
				}
			}
		});
	}

}
