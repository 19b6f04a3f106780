/*
 * Shows one article inside a CustomWebView hosted by a ReadabilityActivity pager, and tracks that
 * article's counts, favourite, up-vote and subscription state. init turns the SearchResultItem
 * into a read URL (toBeReadUrl) and a share URL. sendNewsDetailRequest, started from
 * onActivityCreated when needRequest is set, fetches the article HTML with readNewsDetail and its
 * metadata with newsDetail or newsCount. Response methods such as newsDetailSuccess,
 * readNewsDetailSuccess and newsCountSuccess fill detail, newsCount and subscribeState, then ask
 * the activity through IWebViewListener to refresh its bottom bar. Scripts in the page call back
 * through the JavascriptInterface listeners for images, SRP jumps, ads, deletion and button
 * clicks, while needRequest and hasLoaded keep the HTML from being requested twice.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.OuterTabPageIndicator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.mm.sdk.platformtools.Log;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.CommentaryActivity;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.adapter.NavigationAdapter;
import com.veldania.souyue.db.ReadHistoryHelper;
import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.im.ac.ContactsListActivity;
import com.veldania.souyue.module.ADInfo;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.service.download.DownloadAlert;
import com.veldania.souyue.service.download.DownloadService;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.ui.TabPageIndicator;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.SettingsManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.Utils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ValidFragment lint check flags fragments with a non-default constructor; it is suppressed
 * because of the two-argument constructor below. The class is also the Http listener and the
 * receiver for every JavaScript callback its WebView exposes.
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends Fragment implements IHttpListener,
		JavascriptInterface.ButtonListener, JavascriptInterface.ImagesListener,
		JavascriptInterface.GotoSrpListener, JavascriptInterface.OpenAdListener,
		JavascriptInterface.OnJSClickListener {

	/**
	 * Set in init from StringUtils.isSuperSrp; when true, checkIsSubscribe sets bid to 1 without
	 * asking the server.
	 */
	private boolean isSuperShare;
	private CustomWebView webView;
	/**
	 * Once true, later "#extractnone" URLs no longer call toStartSrcPage, so the source page is
	 * opened at most once per fragment instance.
	 */
	private boolean startedSrc;
	/**
	 * URL whose HTML is loaded into the WebView; while empty, newsDetail must answer first so
	 * newsDetailSuccess can build it.
	 */
	public String toBeReadUrl;
	public String shareUrl;
	/**
	 * Filled only by shortURLSuccess.
	 */
	public String shortUrl;
	/**
	 * Set from JavaScript when the article is gone; newsCountSuccess then drops the counts and
	 * clears shareUrl.
	 */
	public boolean isDetailDel = false;
	/**
	 * Becomes true once page progress passes 70; it blocks repeat readNewsDetail calls and is
	 * reset on load errors and in onDestroyView.
	 */
	private boolean hasLoaded;
	private View webViewItem;
	private LinearLayout webview_parent;
	public ProgressBarHelper pbHelp;
	public NewsDetail detail;
	public NewsCount newsCount;
	private String keyword;
	private String srpId;
	private long pushId;
	/**
	 * Marks that the detail request is still owed, either because the view did not exist yet or
	 * because this is the page being shown.
	 */
	private boolean needRequest;
	/**
	 * Image list reported by the page script; "showimage" links index into it.
	 */
	public List<String> imageUrls;

	private IWebViewListener listener;
	private Http http;
	private ReadabilityActivity activity;
	private SYSharedPreferences sysp = SYSharedPreferences.getInstance();
	/**
	 * Pager position restored from saved state; onAttach compares it with the activity's current
	 * page.
	 */
	private int pos;

	/**
	 * Created in init, so it is null until init has run.
	 */
	private SubscribeState subscribeState;

	private String sourceUrl;
	private OuterTabPageIndicator hsv_widgets;
	private List<NavigationBar> detailNav;

	public NavigationAdapter navigationAdapter;
	public SearchResultItem searchResultItem;

	/**
	 * Used when the system recreates the fragment: activity and listener come from onAttach, and
	 * state comes from the Bundle in onActivityCreated.
	 */
	public WebViewFragment() {
		super();
		needRequest = true;
	}

	/**
	 * The activity must implement IWebViewListener and be a ReadabilityActivity, or the casts
	 * throw ClassCastException.
	 */
	public WebViewFragment(SearchResultItem searchResultItem, Activity activity) {
		super();
		this.searchResultItem = searchResultItem;
		this.listener = (IWebViewListener) activity;
		this.activity = (ReadabilityActivity) activity;
		init();
	}

	/**
	 * Saves everything needed to rebuild the fragment after recreation. pos stores the pager's
	 * current item, or defaultPos while the pager does not exist yet.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putSerializable("searchResultItem", searchResultItem);
			outState.putSerializable("detail", detail);
			outState.putSerializable("newsCount", newsCount);
			outState.putString("toBeReadUrl", toBeReadUrl);
			outState.putString("shareUrl", shareUrl);
			outState.putString("keyword", keyword);
			outState.putString("srpId", srpId);
			outState.putLong("pushId", pushId);
			if (activity != null)
				outState.putInt(
						"pos",
						(activity.mViewPager != null ? activity.mViewPager
								.getCurrentItem() : activity.defaultPos));
		}
	}

	/**
	 * Restored fields are written before init, and init then recomputes keyword, srpId, pushId and
	 * the URLs from the restored searchResultItem, so those values win whenever the item carries
	 * them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			searchResultItem = (SearchResultItem) savedInstanceState
					.getSerializable("searchResultItem");
			detail = (NewsDetail) savedInstanceState
					.getSerializable("detail");
			newsCount = (NewsCount) savedInstanceState
					.getSerializable("newsCount");
			toBeReadUrl = savedInstanceState.getString("toBeReadUrl");
			shareUrl = savedInstanceState.getString("shareUrl");
			keyword = savedInstanceState.getString("keyword");
			srpId = savedInstanceState.getString("srpId");
			pushId = savedInstanceState.getLong("pushId");
			pos = savedInstanceState.getInt("pos");
			init();
		}

		if (needRequest) {
			sendNewsDetailRequest();
		}
	}

	/**
	 * Creates the Http client and the SubscribeState, so it must run before any request or
	 * subscription call. It then derives every URL from the SearchResultItem.
	 */
	private void init() {
		http = new Http(this);
		subscribeState = new SubscribeState();
		if (searchResultItem != null) {
			sourceUrl = searchResultItem.url();
			keyword = searchResultItem.keyword();
			srpId = searchResultItem.srpId();
			// Generation 2 marks a page without an SRP id, 3 a page with one; newsDetailSuccess
			// later forces 3.
			subscribeState.generation = TextUtils.isEmpty(srpId) ? 2 : 3;
			pushId = searchResultItem.pushId();
			if (!TextUtils.isEmpty(sourceUrl)) {
				// UGC pages are loaded directly with a client parameter spliced in. Other pages
				// are wrapped as the url parameter of UrlConfig.urlContent.
				if (containsUGC(sourceUrl)) {
					toBeReadUrl = insertClient(sourceUrl);
					shareUrl = sourceUrl + "&appname="
							+ MainApplication.getInstance().getResources().getString(R.string.IGID);
				} else {
					toBeReadUrl = insertClientParams(sourceUrl);
					shareUrl = appShareParams(sourceUrl);
				}
			}
			isSuperShare = StringUtils.isSuperSrp(keyword, srpId);
		}
	}

	public String getToken() {
        return SYUserManager.getInstance().getToken();
	}

	private String insertClientParams(String url) {
		try {
			if (!StringUtils.isEmpty(url)) {
				url = (UrlConfig.urlContent + "&keyword=" + keyword + "&srpId=" + srpId 
						+ "&url=" + URLEncoder.encode(url, "utf-8"));
			}
		} catch (UnsupportedEncodingException e) {
		}
		return url;
	}

	/**
	 * Share variant of insertClientParams: it removes the client parameter from urlContent and
	 * adds appname from the IGID string resource. Any exception is logged and the original URL is
	 * returned.
	 */
	private String appShareParams(String url) {
		try {
			if (!StringUtils.isEmpty(url)) {
				url = (UrlConfig.urlContent.replace("client=souyue", "")
						+ "keyword="
						+ keyword
						+ "&appname="
						+ MainApplication.getInstance().getResources().getString(R.string.IGID)
						+ "&srpId="
						+ srpId
						+ "&url="
						+ URLEncoder.encode(url, "utf-8"));
			}

		} catch (Exception e) {
			Log.e("appShareParams", e.getMessage());
		}
		return url;
	}

	/**
	 * Adds the client parameter as the first query parameter right after "ugc.groovy?"; URLs
	 * without that exact text come back unchanged.
	 */
	private String insertClient(String url) {
		if (url != null && url.length() > 0) {
			url = url.replace("ugc.groovy?", "ugc.groovy?client=souyue&");
		}
		return url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** Subscription state of the current page's SRP. */
	public class SubscribeState implements Serializable {
		/**
		 * Kept fixed so that serialized instances stay readable across builds.
		 */
		private static final long serialVersionUID = -674312055195638122L;
		/**
		 * 2 or 3, set by init and newsDetailSuccess as described there.
		 */
		public int generation;
		/**
		 * Subscription id from subscribeCheck; a value of 0 means not subscribed, and 1 is forced
		 * for super SRPs.
		 */
		public long bid;
		/**
		 * False while a check or delete request is in flight, so deleteSubscribe does not act on a
		 * stale bid.
		 */
		public boolean checkSucceed;
	}

	public SubscribeState getSubScribeState() {
		return subscribeState;
	}

	/**
	 * The WebView has to be set up before the progress bar, because both the WebView callbacks and
	 * the refresh handler use pbHelp and http. The layout is inflated with the activity, so
	 * activity must already be set by the constructor or by onAttach.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		webViewItem = View.inflate(activity, R.layout.web_view, null);
		webview_parent = (LinearLayout) webViewItem
				.findViewById(R.id.webview_parent);

		initWebView(webViewItem);

		initProgressBar(webViewItem);

		initViews();
		return webViewItem;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	/**
	 * Fills the navigation strip; reselecting a tab opens the SRP behind it through the activity.
	 */
	private void initViews() {
		hsv_widgets = (OuterTabPageIndicator) webViewItem
				.findViewById(R.id.hsv_widgets);

		navigationAdapter = new NavigationAdapter(activity);

		hsv_widgets.setViewAdapter(navigationAdapter);

		hsv_widgets.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
			@Override
			public void onTabReselected(int position) {
				// The activity's navigation list takes priority over the one taken from the news
				// detail.
				if (activity.navs != null) {
					detailNav = activity.navs;
				}
				if (detailNav != null) {
					NavigationBar navigationBar = detailNav.get(position);
					activity.startActivityToSrp(navigationBar.url(),
							navigationBar.title());
				}
			}

		});

		if (activity.navs != null) {
			setWidgets(activity.navs);
		}
	}

	/**
	 * Selects the tab whose title equals activity.currentWidget. Pages opened from favorite,
	 * mycomments or push clear the selection with -1, and the strip is shown only when there is at
	 * least one entry.
	 */
	public void setWidgets(List<NavigationBar> navs) {

		int curWidget = getCurrentItemByTitle(navs, activity.currentWidget);

		navigationAdapter.clearNavs();
		navigationAdapter.addNavs(navs);

		hsv_widgets.setCurrentItem(curWidget);

		if ("favorite".equals(activity.from)
				|| "mycomments".equals(activity.from)
				|| "push".equals(activity.from)) {
			hsv_widgets.setCurrentItem(-1);
		}

		hsv_widgets.notifyDataSetChanged();

		if (navs.size() > 0) {
			hsv_widgets.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Returns the first index whose title matches and falls back to 0 for an empty title or no
	 * match. For example, titles [A, B, C] and "B" give 1, while "Z" gives 0.
	 */
	private int getCurrentItemByTitle(List<NavigationBar> navs, String title) {

		if (TextUtils.isEmpty(title))
			return 0;
		for (int i = 0; i < navs.size(); i++) {
			NavigationBar navigationBar = navs.get(i);
			if (title.equals(navigationBar.title()))
				return i;
		}
		return 0;
	}

	/**
	 * Stores the detail. When no read URL exists yet, it builds one from detail.urlOrig in the
	 * same way init does, points the SearchResultItem at that original URL, and starts the HTML
	 * request. It always requests the counts afterwards and copies the srpId and title into the
	 * item.
	 */
	public void newsDetailSuccess(NewsDetail detail) {
		this.detail = detail;
		if (activity.navs == null) {
			detailNav = detail.nav();
		}

		if (TextUtils.isEmpty(toBeReadUrl)) {
			srpId = detail.srpId();
			if (containsUGC(detail.urlOrig())) {
				toBeReadUrl = insertClient(detail.urlOrig());
				searchResultItem.url_$eq(shareUrl = detail.urlOrig());
			} else {
				toBeReadUrl = insertClientParams(detail.urlOrig());
				searchResultItem.url_$eq(shareUrl = detail.urlOrig());
			}
			subscribeState.generation = 3;

			// A source URL from the item takes priority for sharing. Otherwise the read URL is
			// shared with its client parameter removed.
			if (!TextUtils.isEmpty(sourceUrl)) {
				shareUrl = appShareParams(sourceUrl);
			} else {
				shareUrl = toBeReadUrl.replace("client=souyue&", "");
			}
			// Only the fragment the pager is showing loads its HTML here; other pages keep
			// needRequest set and load when sendNewsDetailRequest runs for them.
			if (activity.getCurrentFragment() == this && needRequest
					&& !TextUtils.isEmpty(toBeReadUrl) && !hasLoaded) {
				needRequest = false;
				http.readNewsDetail(
						toBeReadUrl + "&fontSize="
								+ SettingsManager.getInstance().getFontSize()
								+ "&hasPic="
								+ (SettingsManager.getInstance().isLoadImage() ? "1" : "0"), containsUGC(toBeReadUrl));
			}
		}
		// URLs under this space prefix are sent URL-encoded to newsCount, and all others are sent
		// raw.
		if (searchResultItem.url().startsWith("http://www.portal.example/space")) {
			try {
				http.newsCount(getToken(),
						URLEncoder.encode(searchResultItem.url(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			http.newsCount(getToken(), searchResultItem.url());
		}
		searchResultItem.srpId_$eq(detail.srpId());
		if (!StringUtils.isEmpty(detail.title()))
			searchResultItem.title_$eq(detail.title());
		listener.changeBottomBarValues();

	}

	/**
	 * For a deleted article the counts are ignored and sharing is disabled by nulling shareUrl,
	 * but the bottom bar is still refreshed.
	 */
	public void newsCountSuccess(NewsCount nc) {
		if (isDetailDel) {
			shareUrl = null;
		} else {
			this.newsCount = nc;
		}
		listener.changeBottomBarValues();
	}

	/**
	 * If the item has no title, the first single-line <title> text is used; for example
	 * "<title>News</title>" gives "News". Relative links in the HTML resolve against
	 * UrlConfig.HOST. A subscription check follows every load.
	 */
	public void readNewsDetailSuccess(String html) {
		if (searchResultItem != null
				&& StringUtils.isEmpty(searchResultItem.title())) {
			Pattern pm = Pattern.compile("<title>(.+)</title>");
			Matcher m = pm.matcher(html);
			if (m.find() && !StringUtils.isEmpty(m.group(1))) {
				searchResultItem.title_$eq(m.group(1));
			}
		}
		if (webView != null) {
			webView.loadDataWithBaseURL(UrlConfig.HOST, html, "text/html",
					"utf-8", null);
			if (pbHelp != null)
				pbHelp.goneLoading();
		}
		checkIsSubscribe();
	}

	public void shortURLSuccess(String url) {
		this.shortUrl = url;
	}

	/** Asks the server whether the current SRP is subscribed; super SRPs count as subscribed. */
	public void checkIsSubscribe() {

		// Super SRPs are treated as subscribed without asking the server.
		if (isSuperShare) {
			subscribeState.bid = 1;
		} else {
			// Cleared until subscribeCheckSuccess answers, so deleteSubscribe falls back to
			// re-checking in the meantime.
			subscribeState.checkSucceed = false;
			http.subscribeCheck(getToken(), keyword, srpId);
		}

	}

	/** Cancels the subscription, or re-checks it if its state is not known yet. */
	public void deleteSubscribe() {
		// Deleting needs a confirmed check with a positive bid; otherwise it only re-checks, and
		// the user has to try again after the answer arrives.
		Log.e("", "subscribeState : " + subscribeState);
		if (subscribeState != null && subscribeState.bid > 0
				&& subscribeState.checkSucceed) {
			subscribeState.checkSucceed = false;
			http.subscribeDelete(getToken(),
					Long.valueOf(subscribeState.bid));
		} else {
			checkIsSubscribe();
		}

	}

	/**
	 * After a delete, the state is known to be unsubscribed. The "changeText" broadcast carries 0,
	 * and the "update" preference is set to true.
	 */
	public void subscribeDeleteSuccess(Long l) {
		subscribeState.checkSucceed = true;
		subscribeState.bid = 0;
		activity.setSubScribeBtn();

		Intent mIntent = new Intent("changeText");
		mIntent.putExtra("changeText", 0);
		activity.sendBroadcast(mIntent);

		SouYueToast.makeText(activity, R.string.subscibe_cancel_success,
				Toast.LENGTH_SHORT).show();
		sysp.putBoolean("update", true);
	}

	public void subscribeCheckSuccess(Long bid) {
		subscribeState.checkSucceed = true;
		subscribeState.bid = bid;
		activity.setSubScribeBtn();
	}

	/**
	 * If the view does not exist yet, the request is deferred by setting needRequest. Otherwise it
	 * loads the HTML once and fetches the metadata only while newsCount is null.
	 */
	public void sendNewsDetailRequest() {
		if (webView == null) {
			needRequest = true;
		} else {
			if (!TextUtils.isEmpty(toBeReadUrl) && !hasLoaded) {
				needRequest = false;
				http.readNewsDetail(
						toBeReadUrl + "&fontSize="
								+ SettingsManager.getInstance().getFontSize()
								+ "&hasPic="
								+ (SettingsManager.getInstance().isLoadImage() ? "1" : "0"), containsUGC(toBeReadUrl));
			}
			listener.changeBottomBarValues();
			if (newsCount == null) {
				// Without a source URL, the detail is looked up by keyword, srpId and pushId. With
				// one, it is looked up by URL, unless the activity already has navigation entries;
				// in that case newsDetail is skipped, only the counts are fetched, and the URL is
				// recorded in read history.
				if (TextUtils.isEmpty(sourceUrl)) {
					http.newsDetail(keyword, srpId, pushId);
				} else {
					if (activity.navs == null) {
						http.newsDetail(sourceUrl, keyword, srpId);
					} else {
						needRequest = false;
						if (sourceUrl
								.startsWith("http://www.portal.example/space")) {
							try {
								http.newsCount(getToken(),
										URLEncoder.encode(sourceUrl, "utf-8"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} else {
							http.newsCount(getToken(), sourceUrl);
						}
						ReadHistoryHelper.getInstance().insert(sourceUrl);
					}
				}
			}
		}
	}

	/**
	 * Stops loading, detaches the WebView from its parent and destroys it, then nulls the
	 * reference so the callbacks and sendNewsDetailRequest see that there is no view. hasLoaded is
	 * reset so a recreated view loads the HTML again. Exceptions during teardown are ignored.
	 */
	@Override
	public void onDestroyView() {
		try {
			if (webView != null) {
				webView.stopLoading();
				hasLoaded = false;
				webView.setVisibility(View.GONE);
				if (webview_parent != null)
					webview_parent.removeView(webView);
				webView.destroy();
				webView = null;
			}
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	/**
	 * Runs the wiring only when no listener exists yet, which is the default-constructor path. If
	 * this fragment's saved position is the page being shown, it marks the detail request as still
	 * needed.
	 */
	@Override
	public void onAttach(Activity activity) {
		if (listener == null) {
			this.listener = (IWebViewListener) activity;
			this.activity = (ReadabilityActivity) activity;
			if (this.activity.getCurrentPage() == pos) {
				needRequest = true;
			}
		}
		super.onAttach(activity);
	}

	/**
	 * Wires every JavaScript callback to this fragment and sets up caching. Cached content is
	 * preferred when no network is available at setup time.
	 */
	@SuppressWarnings("deprecation")
	protected void initWebView(View view) {
		webView = (CustomWebView) view.findViewById(R.id.webView);
		webView.setButtonListener(this);
		webView.setImagesListener(this);
		webView.setGotoSrpListener(this);
		webView.setOpenAdListener(this);
		webView.setOnJSClickListener(this);

		WebSettings settings = webView.getSettings();
		settings.setAppCacheEnabled(true);
		if (Http.isNetworkAvailable()) {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		Utils.hideBuiltInZoomControls(webView);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { 
				handler.cancel(); 
			} 
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				toSourcePage(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					if (url.endsWith("#extractnone")) {
						if (!startedSrc) {
							startedSrc = true;
							listener.toStartSrcPage(url, newsCount, true);
						}
					} else if (url.toLowerCase().startsWith("showimage")) {
						try {
							int imagepos = Integer.parseInt(url.substring(
									url.lastIndexOf("//") + 2, url.length()));
							if (imageUrls != null && imageUrls.size() > 0) {
								if (imagepos < imageUrls.size()) {
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											TouchGalleryActivity.class);
									TouchGallerySerializable tg = new TouchGallerySerializable();
									tg.setItems(imageUrls);
									tg.setClickIndex(imagepos);
									Bundle extras = new Bundle();
									extras.putSerializable("touchGalleryItems",
											tg);
									intent.putExtras(extras);
									startActivity(intent);
								}
							}
						} catch (Exception e) {
						}

					} else if (containsUGC(toBeReadUrl)) {
						Intent webViewIntent = new Intent();
						webViewIntent.setClass(getActivity(), WebSrcViewActivity.class);
						webViewIntent.putExtra("source_url", url);
						startActivity(webViewIntent);
					} else {
						listener.toStartSrcPage(url, newsCount, false);
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				pbHelp.showNetError();
				hasLoaded = false;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// Stops the current load and passes the URL with the marker removed to the listener,
			// at most once.
			private void toSourcePage(WebView view, String url) {
				if (url != null && url.endsWith("#extractnone")) {
					view.stopLoading();
					if (listener != null && !startedSrc) {
						startedSrc = true;
						listener.toStartSrcPage(
								url.replaceAll("#extractnone", ""), newsCount,
								true);
					}

				}
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Past 70% the page counts as loaded. The one-pixel scroll is applied every time
				// progress is reported above that mark.
				if (newProgress > 70) {
					hasLoaded = true;
					webView.scrollTo(0, 1);
					// Hide the loading indicator once most of the page is in
					if (Http.isNetworkAvailable()) {
						pbHelp.goneLoading();
					}
				}
			}
		});

	}

	/**
	 * Implemented by the hosting activity, which owns the bottom bar and the source-page screen.
	 */
	public interface IWebViewListener {
		public void toStartSrcPage(String sourceUrl, NewsCount newsCount,
				boolean isEM);

		public void changeUpState();

		public void changeCollectState();

		public void changeBottomBarValues();

		public void disabled();
	}

	/**
	 * Requires newsCount to be loaded; the returned id becomes the news id.
	 */
	public void favoriteAddSuccess(Long id) {
		SouYueToast.makeText(activity, R.string.favorite_add, Toast.LENGTH_SHORT)
				.show();
		this.newsCount.hasFavorited_$eq(true);
		this.newsCount.newsId_$eq(id);
		listener.changeCollectState();
	}

	public void favoriteDeleteSuccess(AjaxStatus as) {
		SouYueToast.makeText(activity, R.string.favorite_del, Toast.LENGTH_SHORT)
				.show();
		this.newsCount.hasFavorited_$eq(false);
		listener.changeCollectState();
	}

	/**
	 * Increments the local up count by one instead of fetching the counts again.
	 */
	public void upSuccess(Long id) {
		this.newsCount.hasUp_$eq(true);
		this.newsCount.newsId_$eq(id);
		this.newsCount.upCount_$eq(this.newsCount.upCount() + 1);
		listener.changeUpState();
	}

	public void shareSuccess(Long id) {
		SouYueToast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT)
				.show();
		this.newsCount.newsId_$eq(id);
	}

	/**
	 * The refresh button retries the stage that is missing: the detail request while there is no
	 * read URL, and otherwise the HTML, but only when a network is available.
	 */
	private void initProgressBar(View view) {
		pbHelp = new ProgressBarHelper(activity,
				view.findViewById(R.id.ll_data_loading));
		pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
			@Override
			public void clickRefresh() {
				if (TextUtils.isEmpty(toBeReadUrl)) {
					if (TextUtils.isEmpty(sourceUrl)) {
						http.newsDetail(keyword, srpId, pushId);
					} else {
						http.newsDetail(sourceUrl, keyword, srpId);
					}
				} else {
					if (Http.isNetworkAvailable()) {
						http.readNewsDetail(
								toBeReadUrl + "&fontSize="
										+ SettingsManager.getInstance()
												.getFontSize()
										+ "&hasPic="
										+ (SettingsManager.getInstance()
												.isLoadImage() ? "1" : "0"), containsUGC(toBeReadUrl));
					}
				}

			}
		});
	}

	/**
	 * A detail error shows the retry view only if no page has loaded yet, and an "up" error is
	 * forwarded to the activity.
	 */
	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
		if ("newsDetail".equals(methodName)) {
			if (pbHelp != null && !hasLoaded) {
				pbHelp.showNetError();
			}
		} else if ("".endsWith(methodName)) {
			if (pbHelp != null && !hasLoaded) {
				pbHelp.showNetError();
			}
		} else if ("up".equals(methodName)) {
			if (activity instanceof IHttpListener) {
				activity.onHttpError(methodName, as);
			}
		}
	}

	/**
	 * Lets the activity mark this page as needing its detail request.
	 */
	public void needRequest(boolean needRequest) {
		this.needRequest = needRequest;
	}

	/**
	 * Called from JS when the article has been deleted; disables the bottom bar.
	 */
	@Override
	public void setButtonDisable() {
		isDetailDel = true;
		if (listener != null) {
			listener.disabled();
		}
	}

	/**
	 * Splits the script's space-separated list, so "a.jpg b.jpg" gives 2 entries. Double spaces
	 * inside the list produce empty entries, and null input keeps the previous list.
	 */
	@Override
	public void setImages(String images) {
		if (images != null) {
			imageUrls = Arrays.asList(images.trim().split(" "));
			Log.i("", "imageUrls size: " + imageUrls.size());
		}
	}

	/**
	 * Opens the SRP only when both keyword and srpId are non-empty.
	 */
	@Override
	public void gotoSRP(String keyword, String srpId) {
		Log.i("javascript", "keyword = " + keyword + "srpId = " + srpId);
		if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(srpId)) {
			Intent intent = new Intent();
			intent.setClass(activity, SRPActivity.class);
			intent.putExtra("keyword", keyword);
			intent.putExtra("srpId", srpId);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	/**
	 * Ads with malformed JSON or an empty URL are ignored.
	 */
	@Override
	public void openAd2(String json) {

		try {
			ADInfo adinfo = new Gson().fromJson(json, ADInfo.class);
			if (adinfo != null && !StringUtils.isEmpty(adinfo.url())) {
				doDownload(adinfo);
			}
		} catch (JsonParseException e) {
		}
	}

	// Downloads the ad's file (asking first when not on wifi) or opens its page
	private void doDownload(ADInfo adinfo) {
		final Intent intent = new Intent();
		// Downloadable ads start DownloadService, after a DownloadAlert confirmation when not on
		// Wi-Fi. Other ads open their URL in WebSrcViewActivity.
		if (adinfo.download()) {
			if (!Http.isWifi(MainApplication.getInstance())) {
				new DownloadAlert(getActivity(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						intent.setClass(MainApplication.getInstance(), DownloadService.class);
						intent.putExtra("url", adinfo.url());
						intent.putExtra("event", adinfo.event());
						MainApplication.getInstance().startService(intent);
					}
				}).show();
			} else {
				intent.setClass(MainApplication.getInstance(), DownloadService.class);
				intent.putExtra("url", adinfo.url());
				intent.putExtra("event", adinfo.event());
				MainApplication.getInstance().startService(intent);
			}

		} else {
			intent.setClass(getActivity(), WebSrcViewActivity.class);
			intent.putExtra("source_url", adinfo.url());
			startActivity(intent);
		}
	}

	/**
	 * Case-insensitive test; null or empty URLs give false.
	 */
	private boolean containsUGC(String url) {
		return (!TextUtils.isEmpty(url) ? url.toLowerCase().contains("ugc.groovy") : false);
	}

	/**
	 * Comments open CommentaryActivity with request code 1010. Recharge, ask-for and exchange
	 * require user type "1" and send other users to login.
	 */
	@Override
	public void onJSClick(JSClick json) {
		if (json.isComment()) {
			Intent i = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("searchResultItem", searchResultItem);
			i.setClass(activity, CommentaryActivity.class);
			i.putExtras(bundle);
			startActivityForResult(i, 1010);
		} else if (json.isRecharge()) {
			if (SYUserManager.getInstance().getUser().userType().equals("1")) {
				UIHelper.gotoPay(getActivity(), json.url(), 1997);
			} else {
				toLogin();
			}
		} else if (json.isAskfor()) {
			if (SYUserManager.getInstance().getUser().userType().equals("1")) {
				ContactsListActivity.startSuoyaoAct(getActivity());
			} else {
				toLogin();
			}
		} else if (json.isExchange()) {
			if (SYUserManager.getInstance().getUser().userType().equals("1")) {
				startExchangeAct();
			} else {
				toLogin();
			}
		}
	}

	/**
	 * The Only_Login extra is passed to LoginActivity.
	 */
	private void toLogin() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		intent.putExtra("Only_Login", true);
		startActivity(intent);
	}

	/**
	 * Opens the gift store with the user's token in the query and request code 1998.
	 */
	private void startExchangeAct() {
		String url = "https://n.portal.example/d3wap/gift/store.aspx?token=" + SYUserManager.getInstance().getUser().token();
		Intent webViewIntent = new Intent();
		webViewIntent.setClass(getActivity(), WebSrcViewActivity.class);
		webViewIntent.putExtra("source_url", url);
		startActivityForResult(webViewIntent, 1998);
		getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

}
