/*
 * Runs a vertical search screen: a keyword box with live suggestions, a row of search-type buttons
 * and a web view that shows results. Typing asks http.tooltip for suggestions and shows a loading
 * row, and tooltipSuccess refills listItems, which the adapter reads directly. Pressing Enter or
 * tapping a suggestion goes through searchByEnter or searchByTip. There the complex type may first
 * ask for a keyword version, and keywordVersionSuccess then picks a web page or the SRP screen.
 * searchType holds the chosen button's view id as a string and decides every route: inquiry and
 * supply open list activities, and other types load a URL prefix plus the keyword. Page callbacks
 * keep the back/forward buttons and progress bar in step, and page scripts call back into the
 * JavascriptInterface methods.
 */
package com.veldania.souyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.google.gson.Gson;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.db.SearchHistoryHelper;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.ToolTip;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.DeviceInfo;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.trade.activity.NewsListActivity;
import com.veldania.souyue.trade.activity.ProductsListActivity;
import com.veldania.souyue.trade.common.HomeFragmentFactory;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.ui.helper.IntentHelper;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.ui.webview.VerticalWebViewClient;
import com.veldania.souyue.utils.FastDoubleCliceUtils;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ZSEncode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class VerticalSearchActivity extends BaseActivity implements
		OnClickListener, JavascriptInterface {
	public static final String SEARCH_KEYWORD = "search_keyword";
	public static final String SEARCH_TYPE = "search_type";
	/**
	 * States passed to showView; DEFAULT and HISTORY hide both the suggestion list and the loading
	 * row, and SEARCH also serves as the adapter's mode.
	 */
	private static final int LOADING = 0, DEFAULT = 1, HISTORY = 2,
			SEARCH = 3;
	/**
	 * searchType stores String.valueOf of a button view id and is always compared as a string
	 * against String.valueOf(R.id...).
	 */
	private String keyword = "", searchType = "";
	private ListView searchList;
	private EditText search_edit;
	private CustomWebView mWebView;
	/**
	 * Filled in a fixed order by initSearchTypeBtn; the xiaoqi type has no button here.
	 */
	private Button[] btns = new Button[7];
	private View button_back, button_forword, search_type_loading;
	/**
	 * keybordShowing is recomputed on every global layout; isDetect set to false skips exactly one
	 * suggestion lookup, and the next text change sets it back to true.
	 */
	protected boolean keybordShowing, isDetect = true;
	private ProgressBar web_src_loadProgress;
	private RelativeLayout webView_parent;
	/**
	 * Filled by page script through setImages and indexed by showimage links.
	 */
	public List<String> imageUrls;
	private Http http;
	private ArrayList<ToolTip> listItems;
	private ListItemAdapter adapter;
	private View sou;
	private LinearLayout loading;
	private AQuery aq;
	/** The page the web view shows, set as each starts: only the app's own pages get the user's details. */
	private volatile String pageUrl;

	/**
	 * Order matters: initFromIntent runs before initSearchTypeBtn so the right button is
	 * highlighted, initView finds the views that initInputEditView uses, and loadData runs last
	 * because it reads the edit text.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.web_vertical_view);
		// The supply and inquiry buttons are made visible only for the tea home; otherwise they
		// keep the layout's visibility.
		if(HomeFragmentFactory.isTeaHome()){
			Button s_type_supply = (Button) findView(R.id.s_type_supply);
			Button s_type_inquiry = (Button) findView(R.id.s_type_inquiry);
			s_type_supply.setVisibility(View.VISIBLE);
			s_type_inquiry.setVisibility(View.VISIBLE);
		}
		pbHelp = new ProgressBarHelper(this, null);
		http = new Http(this);
		initTitleBar();
		initFromIntent();
		initSearchTypeBtn();
		initView();
		findView(R.id.button_close).setVisibility(View.VISIBLE);
		findView(R.id.button_back).setVisibility(View.VISIBLE);
		findView(R.id.button_forword).setVisibility(View.VISIBLE);
		initInputEditView();
		loadData();
	}

	/**
	 * Sets up the suggestion list, the text watcher, the Enter handler and keyboard tracking for
	 * the search box.
	 */
	private void initInputEditView() {
		listItems = new ArrayList<ToolTip>();
		aq = new AQuery(this);
		findViewById(R.id.search_clear_it).setOnClickListener(this);
		loading = (LinearLayout) findViewById(R.id.search_loading);
		initSearchList();
		// The initial text is set before the watcher is added, so it does not start a suggestion
		// lookup.
		search_edit.setText(keyword);
		search_edit.setSelection(keyword.length());
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A tapped suggestion sets isDetect to false before setText, so that change is
				// consumed here instead of starting a new lookup.
				if (isDetect)
					searchKeyword();
				else
					isDetect = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		showView(DEFAULT);
		search_edit.setOnClickListener(this);
		search_edit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// Enter never searches as xiaoqi directly; the type falls back to complex,
						// and xiaoqi is reached only through keywordVersionSuccess.
						if (searchType.equals(String
								.valueOf(R.id.s_type_xiaoqi)))
							searchType = String.valueOf(R.id.s_type_complex);
						hideKeyboard(v);
						String keyStr = search_edit.getText().toString().trim();
						// 去除空格
						keyword = keyStr;
						searchByEnter(keyword);
					}
					// Both key down and key up of Enter are consumed, so the edit text never
					// receives the key itself.
					return true;
				}
				return false;
			}
		});
		setLayouListener();
	}

	protected void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
		showView(DEFAULT);
	}

	/**
	 * Example: "  tea " is trimmed to "tea" and starts a lookup; "   " passes the first check but
	 * trims to empty, so nothing changes; empty text stores "" as the last keyword unless the
	 * loading row is showing.
	 */
	private void searchKeyword() {
		String keyword = search_edit.getText().toString();
		if (StringUtils.isNotEmpty(keyword)) {
			keyword = keyword.trim();
			if (StringUtils.isNotEmpty(keyword)) {
				showView(LOADING);
				// The lookup is scoped by the category that SearchActivity derives from the
				// current searchType.
				http.tooltip(keyword, SearchActivity.getCurCatagoty(searchType));
			}
		} else {
			if (loading.getVisibility() != View.VISIBLE) {
				writeSharedPreferences(keyword);
			}
			if (StringUtils.isEmpty(keyword)) {
				showView(DEFAULT);
			}
		}
	}

	/**
	 * Refills the shared suggestion list; if the box has been emptied meanwhile the list is left
	 * empty so old suggestions do not reappear.
	 */
	public void tooltipSuccess(List<ToolTip> tips) {
		listItems.clear();
		if (tips != null && tips.size() != 0)
			listItems.addAll(tips);

		if (TextUtils.isEmpty(search_edit.getText().toString())) {
			listItems.clear();
		}

		// Only the adapter refresh is posted to the UI thread; showView below runs on the calling
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
		showView(SEARCH);
	}

	private void initSearchList() {
		// SEARCH mode makes an empty list render the no-result footer carrying the typed text.
		adapter = new ListItemAdapter(this, SEARCH);
		searchList.setAdapter(adapter);
		searchList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ToolTip tip;
				// With no suggestions the only row is the footer, so tapping it searches the raw
				// text instead of indexing listItems.
				if (listItems.size() > 0) {
					tip = listItems.get(position);
					isDetect = false;
					search_edit.setText(tip.keyword());
					search_edit.setSelection(search_edit.getText().toString()
							.length());
				} else {
					tip = new ToolTip();
					tip.keyword_$eq(search_edit.getText().toString());
				}

				searchByTip(tip);
				showView(DEFAULT);
			}
		});
		searchList.setOnTouchListener(hideKeyTouch);
		mWebView.setOnTouchListener(hideKeyTouch);
	}

	/**
	 * Switches between the loading row and the suggestion list; the web view stays as it is.
	 */
	private void showView(int view) {
		switch (view) {
		case LOADING:
			loading.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
			break;
		case HISTORY:
			searchList.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			break;
		case SEARCH:
			loading.setVisibility(View.GONE);
			searchList.setVisibility(View.VISIBLE);
			break;
		case DEFAULT:
			loading.setVisibility(View.GONE);
			searchList.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the type spinner, which the search_cancel click hides again.
	 */
	private void getWordVersion(ToolTip tip) {
		if (search_type_loading != null)
			search_type_loading.setVisibility(View.VISIBLE);
		http.keywordVersion(tip.keyword());
	}

	/**
	 * Opens the SRP screen with the tip's url, keyword and srpId.
	 */
	private void start2SRP(ToolTip tip) {
		Intent intent = new Intent();
		intent.setClass(this, SRPActivity.class);
		intent.putExtra("url", tip.url());
		intent.putExtra("keyword", tip.keyword());
		intent.putExtra("srpId", tip.srpId());
		start2Activity(intent);
	}

	private void start2Activity(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * Saves splitKeyWord(v) under last_search_keyword in the base activity's preferences.
	 */
	private void writeSharedPreferences(String v) {
		sysp.putString("last_search_keyword",
				StringUtils.splitKeyWord(v));
	}

	/**
	 * Complex saves the typed text and finishes with RESULT_OK; every other type reloads the web
	 * view for that type. Highlighting and keyboard hiding run in both cases.
	 */
	public OnClickListener typeOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			searchType = String.valueOf(v.getId());
			switch (v.getId()) {
			case R.id.s_type_complex:
				writeSharedPreferences(search_edit.getText().toString());
				setResult(RESULT_OK);
				finish();
				break;
			default:
				webViewLoad(String.valueOf(v.getId()));
				break;
			}
			setBtnStatus(v.getId());
			hideKeyboard(v);
		}
	};

	/**
	 * On touch down the keyboard is hidden. If it was showing, a touch on the web view closes the
	 * suggestions and is consumed so the page does not get it.
	 */
	OnTouchListener hideKeyTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView()
							.getApplicationWindowToken(), 0);
				}
				if (keybordShowing) {
					if (v == mWebView) {
						showView(DEFAULT);
						return true;
					} else if (v == searchList)
						return false;
				}
			}

			return false;
		}
	};

	/**
	 * The array order fixes which button each index holds; each button's tag is set to its label.
	 */
	private void initSearchTypeBtn() {
		btns[0] = (Button) findView(R.id.s_type_complex);
		btns[1] = (Button) findView(R.id.s_type_inquiry);
		btns[2] = (Button) findView(R.id.s_type_supply);
		btns[3] = (Button) findView(R.id.s_type_news);
		btns[4] = (Button) findView(R.id.s_type_video);
		btns[5] = (Button) findView(R.id.s_type_weibo);
		btns[6] = (Button) findView(R.id.s_type_bbs);
		for (Button btn : btns) {
			btn.setTag(btn.getText());
			btn.setOnClickListener(typeOnclick);
		}
		// An empty or non-numeric searchType throws NumberFormatException, which is caught, and no
		// button is highlighted.
		try {
			if (searchType != null) {
				setBtnStatus(Integer.parseInt(this.searchType));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_edit:
			searchKeyword();
			break;
		case R.id.search_clear_it:
			clearSearchWord();
			break;
		case R.id.search_cancel:
			if (search_type_loading != null)
				search_type_loading.setVisibility(View.GONE);
			break;
		case R.id.search_cancel_bt:
			if (!FastDoubleCliceUtils.isFastDoubleClick()) {
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clearing the text fires the watcher, which takes searchKeyword's empty-text path; the extra
	 * preference write clears the saved keyword too.
	 */
	private void clearSearchWord() {
		showView(DEFAULT);
		if (StringUtils.isNotEmpty(search_edit.getText())) {
			search_edit.setText("");
			writeSharedPreferences("");
		}
	}

	/**
	 * Example: a xiaoqi tip loads UrlConfig.searchxq plus the box text; a version equal to the
	 * string "2.5" loads the complex search page; anything else opens the SRP screen.
	 */
	public void keywordVersionSuccess(ToolTip tip) {
		if (tip.xiaoqi())
			webViewLoad(String.valueOf(R.id.s_type_xiaoqi));
		else if (tip.version().equals("2.5"))
			webViewLoad(String.valueOf(R.id.s_type_complex));
		else
			start2SRP(tip);

	}

	/**
	 * Uses the box text rather than any tip keyword. For news with "tea" it loads
	 * ZSEncode.encodeURI(UrlConfig.searchNews + "tea"); inquiry and supply open list screens only
	 * when the text is non-empty.
	 */
	private void webViewLoad(String id) {
		String keyword = search_edit.getText().toString();
		String searchtype = getUrlBySearchType(id);

		if (searchtype.equals("inquiry")) {
			if (StringUtils.isNotEmpty(keyword))
				searchInquiry(keyword);
		} else if (searchtype.equals("supply")) {
			if (StringUtils.isNotEmpty(keyword))
				searchSupply(keyword);
		} else {
			if (mWebView != null) {
				mWebView.stopLoading();
				mWebView.loadUrl(ZSEncode.encodeURI(searchtype + keyword));
			}
		}
	}

	/**
	 * Gives the matching button the selected background and makes all others transparent; ids of
	 * zero or less change nothing.
	 */
	private void setBtnStatus(int id) {
		if (id > 0 && btns != null && btns.length > 0)
			for (Button btn : btns)
				if (btn.getId() == id)
					btn.setBackgroundResource(R.drawable.search_type_bg);
				else
					btn.setBackgroundResource(R.color.transparent);
	}

	/**
	 * Keeps keyword and searchType so onRestoreInstanceState can put them back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putString("keyword", keyword);
			outState.putString("searchType", searchType);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			keyword = savedInstanceState.getString("keyword");
			searchType = savedInstanceState.getString("searchType");
		}
	}

	/**
	 * Forward starts disabled; updataUI later enables it from the web view history.
	 */
	private void initTitleBar() {
		button_forword = findViewById(R.id.button_forword);
		button_back = findViewById(R.id.button_back);
		button_forword.setEnabled(false);
	}

	private void initView() {
		findViewById(R.id.search_cancel_bt).setOnClickListener(this);
		searchList = (ListView) findViewById(R.id.search_result_list);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_type_loading = findView(R.id.search_progress_loading);
		web_src_loadProgress = (ProgressBar) findViewById(R.id.web_src_loadProgress);
		webView_parent = (RelativeLayout) findViewById(R.id.webView_parent);
		mWebView = (CustomWebView) findViewById(R.id.verticalwebView);
		// Exposes this activity's annotated methods to page script under the name
		// JavascriptInterface.
		mWebView.addJavascriptInterface(this, "JavascriptInterface");
		// Downloads are not handled in the app; the URL is handed to any activity that can VIEW
		// it.
		mWebView.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		mWebView.setWebViewClient(new VerticalWebViewClient(this));
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Past 70 percent the full-screen loading indicator is hidden, while the thin bar
				// keeps tracking progress.
				if (newProgress > 70 && pbHelp != null) {
					pbHelp.goneLoading();
				}
				web_src_loadProgress.setProgress(newProgress);
			}
		});
	}

	/**
	 * Opens the news list titled with the keyword; the extra flag is set to 1.
	 */
	public void searchInquiry(String keyword) {
		Intent news = new Intent(this.getApplicationContext(), NewsListActivity.class);
		news.putExtra("TITLE", keyword);
		news.putExtra("NewsListActivity", 1);
		IntentHelper.startActivityWithAnim(this, news);
	}

	/**
	 * Opens the products list titled with the keyword; the extra flag is set to 1.
	 */
	public void searchSupply(String keyword) {
		Intent intent = new Intent(this.getApplicationContext(), ProductsListActivity.class);
		intent.putExtra("ProductsListActivity", 1);
		intent.putExtra("TITLE", keyword);
		IntentHelper.startActivityWithAnim(this, intent);
	}

	/**
	 * Searches with the box text and current searchType; loadData(String) does the same with an
	 * explicit word, for tips.
	 */
	private void loadData() {
		String keyword = search_edit.getText().toString();
		String searchtype = getUrlBySearchType(searchType);

		if (searchtype.equals("inquiry")) {
			if (StringUtils.isNotEmpty(keyword))
				searchInquiry(keyword);
		} else if (searchtype.equals("supply")) {
			if (StringUtils.isNotEmpty(keyword))
				searchSupply(keyword);
		} else {
			String url = ZSEncode.encodeURI(searchtype + keyword);
			pbHelp.showLoading();
			mWebView.loadUrl(url);
		}
	}

	private void loadData(String word) {
		String searchtype = getUrlBySearchType(searchType);

		if (searchtype.equals("inquiry")) {
			if (StringUtils.isNotEmpty(word))
				searchInquiry(word);
		} else if (searchtype.equals("supply")) {
			if (StringUtils.isNotEmpty(word))
				searchSupply(word);
		} else {
			String url = ZSEncode.encodeURI(searchtype + word);
			pbHelp.showLoading();
			mWebView.loadUrl(url);
		}
	}

	/**
	 * Maps a button id string to a URL prefix, or to the markers "inquiry" and "supply" that
	 * callers check before building a URL; null or unknown ids give "".
	 */
	private String getUrlBySearchType(String type) {
		if (type != null) {
			if (type.equals(String.valueOf(R.id.s_type_news))) {
				return UrlConfig.searchNews;
			} else if (type.equals(String.valueOf(R.id.s_type_video))) {
				return UrlConfig.searchVideo;
			} else if (type.equals(String.valueOf(R.id.s_type_weibo))) {
				return UrlConfig.searchWeibo;
			} else if (type.equals(String.valueOf(R.id.s_type_bbs))) {
				return UrlConfig.searchBBS;
			} else if (type.equals(String.valueOf(R.id.s_type_complex))) {
				return UrlConfig.search2x;
			} else if (type.equals(String.valueOf(R.id.s_type_xiaoqi))) {
				return UrlConfig.searchxq;
			} else if (type.equals(String.valueOf(R.id.s_type_inquiry))) {
				return "inquiry";
			} else if (type.equals(String.valueOf(R.id.s_type_supply))) {
				return "supply";
			}
		}
		return "";
	}

	public void onPageStarted(WebView view, String url) {
		// Recorded so that getSouyueInfo decides by the page now loading.
		pageUrl = url;
		updataUI(view);
		if (web_src_loadProgress.getVisibility() == View.GONE) {
			web_src_loadProgress.setVisibility(View.VISIBLE);
		}
	}

	public void onPageFinished(WebView view, String url) {
		updataUI(view);
		if (web_src_loadProgress.getVisibility() == View.VISIBLE) {
			web_src_loadProgress.setVisibility(View.GONE);
		}
	}

	public void shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && url.toLowerCase()
				.startsWith("showimage")) {
			try {
				int imagepos = Integer.parseInt(url.substring(url.lastIndexOf("//") + 2, url.length()));
				if (imageUrls != null && imageUrls.size() > 0 && imagepos < imageUrls.size()) {
					Intent intent = new Intent();
					intent.setClass(this, TouchGalleryActivity.class);
					TouchGallerySerializable tg = new TouchGallerySerializable();
					tg.setItems(imageUrls);
					tg.setClickIndex(imagepos);
					Bundle extras = new Bundle();
					extras.putSerializable("touchGalleryItems", tg);
					intent.putExtras(extras);
					startActivity(intent);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Mirrors the web view history onto the back and forward buttons.
	 */
	private void updataUI(WebView view) {
		button_back.setEnabled(view.canGoBack());
		button_forword.setEnabled(view.canGoForward());
	}

	/**
	 * Hides both the loading indicator and the progress bar so a failed load does not leave them
	 * showing.
	 */
	public void onReceivedError() {
		pbHelp.goneLoading();
		if (web_src_loadProgress.getVisibility() == View.VISIBLE) {
			web_src_loadProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * A missing extra sets the field to null, replacing its empty default.
	 */
	private void initFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			keyword = intent.getStringExtra(SEARCH_KEYWORD);
			searchType = intent.getStringExtra(SEARCH_TYPE);
		}
	}

	public void onCloseClick(View v) {
		onCloseActivityClick(v);
	}

	/**
	 * Reloads only when a network is available; otherwise shows a no-network toast.
	 */
	public void onReloadUrlClick(View v) {
		if (AQUtility.isNetworkAvailable()) {
			mWebView.reload();
		} else {
			SouYueToast
					.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.nonetworkerror), 0).show();
		}
	}

	/**
	 * Stops any load in progress before stepping back in history.
	 */
	public void onBackwordUrlClick(View v) {
		mWebView.stopLoading();
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		}
	}

	/**
	 * Stops any load in progress before stepping forward in history.
	 */
	public void onForwordUrlClick(View v) {
		mWebView.stopLoading();
		if (mWebView.canGoForward()) {
			mWebView.goForward();
		}
	}

	public void onCloseActivityClick(View v) {
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * The web view is detached from its parent before destroy, and the field is nulled so later
	 * calls cannot reach the destroyed view.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView_parent.removeView(mWebView);
		mWebView.setVisibility(View.GONE);
		mWebView.destroy();
		mWebView = null;
	}

	@android.webkit.JavascriptInterface
	@Override
	public void setButtonDisable() {
	}

	@android.webkit.JavascriptInterface
	@Override
	public void setImages(String images) {
		// Expects image URLs separated by single spaces; the resulting list is fixed-size.
		this.imageUrls = Arrays.asList(images.trim().split(" "));
	}

	@android.webkit.JavascriptInterface
	@Override
	public void gotoSRP(String keyword, String srpId) {
		// Opens the SRP screen only when both keyword and srpId are non-empty.
		if (!StringUtils.isEmpty(keyword) && !StringUtils.isEmpty(srpId)) {
			Intent intent = new Intent();
			intent.setClass(this, SRPActivity.class);
			intent.putExtra("keyword", keyword);
			intent.putExtra("srpId", srpId);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	@android.webkit.JavascriptInterface
	@Override
	public void openAd2(String json) {

	}

	@android.webkit.JavascriptInterface
	@Override
	public String getSouyueInfo() {
		// Example: on a page under UrlConfig.HOST with a user type other than "0", this returns
		// the device id and token; on any other page it returns empty imei and token.
		User user = SYUserManager.getInstance().getUser();
		String token = "";
		boolean ownPage = pageUrl != null && pageUrl.startsWith(UrlConfig.HOST);
		if (ownPage && !user.userType().equals("0"))
			token = user.token();
		return "{\"imei\":\"" + (ownPage ? DeviceInfo.getDeviceId() : "") + "\",\"token\":\""
				+ token + "\"}";
	}

	@android.webkit.JavascriptInterface
	@Override
	public void gotoShare() {
		Intent intent = new Intent();
		// A user of type "1" goes to SelfCreateActivity; all others go to LoginActivity.
		if (SYUserManager.getInstance().getUser().userType().equals("1")) {
			intent.setClass(this, SelfCreateActivity.class);
		} else {
			intent.setClass(this, LoginActivity.class);
		}
		startActivity(intent);
	}

	@android.webkit.JavascriptInterface
	@Override
	public String getNetworkType() {
		// Returns the device's network type in lower case.
		return DeviceInfo.getNetworkType().toLowerCase();
	}

    /**
     * 跳转
	 */
	@android.webkit.JavascriptInterface
	@Override
	public void onJSClick(String json) {
		// Parses the JSON into JSClick and, after init, dials if it is a phone action; any parse
		// or runtime error is only printed.
		try {
			Gson gson = new Gson();
			JSClick jsc = gson.fromJson(json, JSClick.class);
			if (jsc != null) {
				jsc.init();
				if (jsc.isTel())
					toTel(jsc.phoneNumber());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void toTel(String num) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// 没有查询结果 显示
	@SuppressLint("DefaultLocale")
	private View getCurrentFooter(ViewGroup parent) {
		// One footer view is inflated lazily and reused; its text is refreshed from the box on
		// each call, and empty text also hides the list.
		if (sou == null)
			sou = inflateView(R.layout.list_item_search_no_res, parent);
		TextView tv = (TextView) sou.findViewById(R.id.search_sou_keyword);
		String keyword = search_edit.getText().toString();
		if (TextUtils.isEmpty(keyword))
			showView(DEFAULT);
		tv.setText(keyword);
		return sou;
	}

	/**
	 * Inflates against the parent for layout params without attaching the view.
	 */
	protected View inflateView(int resId, ViewGroup parent) {
		return ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(resId, parent, false);
	}

	private void setLayouListener() {
		// The keyboard is inferred from the window's visible frame. Example: root height 1920 with
		// a visible height of 1100 gives 820, above 100, so keybordShowing becomes true.
		final View activityRootView = getWindow().getDecorView();
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						// r will be populated with the coordinates of your
						// view
						// that area still visible.
						activityRootView.getWindowVisibleDisplayFrame(r);

						final int heightDiff = activityRootView.getRootView()
								.getHeight() - (r.bottom - r.top);
						if (heightDiff > 100) {
							keybordShowing = true;
						} else {
							keybordShowing = false;
						}
					}
				});

	}

	/**
	 * Records the tip in history first. Under complex, rss or srp tips open SRP, hot tips go
	 * through the version lookup, and others load the web search; every other type loads directly.
	 */
	private void searchByTip(ToolTip tip) {
		SearchHistoryHelper.add(tip);
		if (searchType.equals(String.valueOf(R.id.s_type_complex))) {
			if (tip.isRss() || tip.isSrp())
				start2SRP(tip);
			else if (tip.isHot())
				getWordVersion(tip);
			else
				loadData(tip.keyword());
		} else {
			loadData(tip.keyword());
		}
	}

	/**
	 * An empty word only hides the keyboard and saves ""; otherwise the keyword is added to
	 * history and complex goes through the version lookup.
	 */
	private void searchByEnter(String word) {
		hideKeyboard();
		writeSharedPreferences(word);
		if (StringUtils.isNotEmpty(word)) {
			ToolTip tip = new ToolTip();
			tip.keyword_$eq(word);
			SearchHistoryHelper.addKeyword(tip);
			if (searchType.equals(String.valueOf(R.id.s_type_complex))) {
				getWordVersion(tip);
			} else
				loadData();
		}
	}

	/**
	 * Hides the soft keyboard for this window with HIDE_NOT_ALWAYS, leaving the suggestion views
	 * as they are.
	 */
	private void hideKeyboard() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

    @android.webkit.JavascriptInterface
    @Override
    public String getAppInfo() {
        // Returns the app id and name as JSON; a put failure is printed and yields whatever was
        // added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", TradeUrlConfig.APP_ID);
            jsonObject.put("appName", TradeUrlConfig.APP_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Caches the title and rss image views of a suggestion row.
     */
    private final class ViewHolder {
		public TextView title;
		public ImageView rssimg;
	}

	/**
	 * items and listItems are the same list object, so tooltipSuccess changes appear after
	 * notifyDataSetChanged. getCount returns 1 when the list is empty so the footer row can show.
	 */
	protected class ListItemAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		List<ToolTip> items;
		private int hORs;
		protected static final int VIEW_TYPE_CONTENT = 1;
		protected static final int VIEW_TYPE_NOSEARCHRESULT = 2;

		public ListItemAdapter(Context context, int hORs) {
			mInflater = LayoutInflater.from(context);
			this.hORs = hORs;
			this.items = listItems;
		}

		@Override
		public int getCount() {
			return listItems != null && listItems.size() != 0 ? listItems
					.size() : 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int positon) {
			// The type depends on the whole list, not the position: any empty list gives the
			// no-result row.
			return items.size() == 0 ? VIEW_TYPE_NOSEARCHRESULT
					: VIEW_TYPE_CONTENT;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			int type = getItemViewType(position);

			if ((items.size() == 0 || type == VIEW_TYPE_NOSEARCHRESULT)
					&& hORs == SEARCH) {
				view = getCurrentFooter(parent);
			}
			else {
				ViewHolder holder;
				// view与sou在同一个convertView则重新加载布局
				// List<ToolTip> size为0但是却不是sou 则原view为sou，需要判断
				if (view == null || view == getCurrentFooter(parent)) {
					// Inflated without a parent, so the row layout's own root params are not
					// applied.
					view = mInflater.inflate(R.layout.list_item_search, null);

					holder = new ViewHolder();
					holder.title = (TextView) view
							.findViewById(R.id.tv_search_keyword);
					holder.rssimg = (ImageView) view
							.findViewById(R.id.iv_search_rss);
					view.setTag(holder);
				} else
					holder = (ViewHolder) view.getTag();

				ToolTip tip = items.get(position);
				// Example: keyword "tea" with m "12" gives "tea  (12)" in black, followed by g in
				// grey when present.
				String keywordText = StringUtils.splitKeyWord(tip.keyword())
						+ " "
						+ (StringUtils.isNotEmpty(tip.m()) ? (" (" + tip.m() + ")")
								: "");
				String sourceText = StringUtils.isNotEmpty(tip.g()) ? tip.g()
						: "";
				holder.title
						.setText(Html
								.fromHtml("<font color=#ff000000>"
										+ keywordText
										+ "</font> <font color=#888888>"
										+ sourceText + "</font>"));

				// Only rss tips show an image, loaded through AQuery; others keep the slot
				// INVISIBLE so row widths stay aligned.
				if ("rss".equals(tip.category())) {
					holder.rssimg.setVisibility(View.VISIBLE);
					aq.id(holder.rssimg).image(tip.rssImage(), true, true, 0, 0, null,
							-1);
				} else
					holder.rssimg.setVisibility(View.INVISIBLE);

			}

			return view;
		}
	}

}
