/*
 * Runs the search screen: a query box with live suggestions, seven search-type buttons, and a
 * two-page pager of hot keywords and saved history. Typing sends http.tooltip requests, and their
 * results come back in tooltipSuccess to fill the suggestion list. A chosen suggestion, hot
 * keyword, history row, Enter press or type tab leads to one of three places: an SRP screen, a
 * vertical search screen, or a trade list. Some choices first pass through http.keywordVersion,
 * and keywordVersionSuccess then picks the screen. The flags currSearchType, isSearchIng and
 * reqType are shared between steps, and the last keyword is kept in preferences so onResume can
 * restore it.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.db.SearchHistoryHelper;
import com.veldania.souyue.module.SearchTop;
import com.veldania.souyue.module.ToolTip;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.trade.activity.NewsListActivity;
import com.veldania.souyue.trade.activity.ProductsListActivity;
import com.veldania.souyue.trade.ui.helper.IntentHelper;
import com.veldania.souyue.ui.BaseViewPagerWithTab;
import com.veldania.souyue.ui.KeywordsFlowView;
import com.veldania.souyue.utils.FastDoubleCliceUtils;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Http helper reports back through the public success methods and onHttpError, while the
 * listener interfaces take hot-keyword taps, list touches and clicks on the fixed buttons.
 */
public class SearchActivity extends RightSwipeActivity implements
		KeywordsFlowView.OnSearchFlyClickListener, View.OnTouchListener,
		View.OnClickListener, IHttpListener {

	protected LinearLayout historyLL;
	protected ListView historyList;
	protected LinearLayout loading;
	/**
	 * Progress view shown by getWordVersion while a keyword-version request is pending, and hidden
	 * again by keywordVersionSuccess or the cancel button.
	 */
	public View search_type_loading;

	protected ListView searchList;
	/**
	 * Suggestion adapter built in SEARCH mode by setSearchTipList; tooltipSuccess and
	 * setSearchEditTextValue refresh it.
	 */
	protected BaseAdapter adapter;
	protected EditText search_edit;
	/**
	 * Holds exactly seven slots, filled in order by initViewSearchType; setSearchTypeBtn and
	 * changeSearchType walk every slot, so all must be set before setData runs.
	 */
	private Button[] btns = new Button[7];
	private KeywordsFlowView keywordsFlow;
	public TextView search_cancel;
	private RelativeLayout search_fly;
	private LinearLayout search_history;
	private View clear_history;
	private SearchTop[] searchtops;
	private ListItemAdapter historyAdapter;

	/**
	 * The suggestion adapter keeps a reference to this same list, so it is only cleared and
	 * refilled in place, never reassigned.
	 */
	private List<ToolTip> listItems = new ArrayList<ToolTip>();
	/**
	 * Reassigned in initSearchHistory, which is why that method also builds a fresh history
	 * adapter: the adapter captures the list in its constructor.
	 */
	private List<ToolTip> listItemsHistory = new ArrayList<ToolTip>();
	/**
	 * No-result row, inflated once by getCurrentFooter and then reused.
	 */
	private View sou;

	private static final String id30 = "3.0";

	private ViewPager mViewPager;
	private ArrayList<View> pages = new ArrayList<View>();

	/**
	 * Static, so it outlives one instance; holds String.valueOf of the selected button id, and
	 * getCurCatagoty maps it to a category name. It is empty until changeSearchType first matches
	 * a button.
	 */
	private static String currSearchType = "";

	// display states for showView
	private static final int LOADING = 0;
	private static final int DEFAULT = 1;
	private static final int HISTORY = 2;
	/**
	 * SEARCH also serves as the adapter mode; any other mode value, such as 2 for history, makes
	 * the adapter show history.
	 */
	private static final int SEARCH = 3;

	public final static String SEARCH_TYPE_INQUIRY = "inquiry";
	public final static String SEARCH_TYPE_SUPPLY = "supply";

	private Http http = new Http(this);

	/**
	 * True only while a keyword-version request is outstanding; keywordVersionSuccess ignores
	 * answers when it is false, so the cancel button drops a late reply.
	 */
	public boolean reqType = false;

	private AQuery aq = new AQuery(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);

		// Falls back to the preferences singleton when the field is not yet set, because later
		// steps read and write the last keyword through it.
		if (sysp == null) {
			sysp = SYSharedPreferences.getInstance();
		}

		// initView must come first, since setData uses the buttons, lists and inflated pages that
		// initView assigns.
		initView();
		setData();
	}

	private void setData() {
		setSearchTypeBtn();
		setSearchEdit();
		setSearchTipList();
		initSearchFly();
		// Both pager pages were inflated in initView; they are added here in order, hot keywords
		// first and history second.
		initViewPager();
		initSearchHistory();
	}

	private void setSearchTypeBtn() {
		for (Button btn : btns) {
			btn.setOnClickListener(this.typeOnclick);
		}
		// Complex search is the default type, and this call also gives currSearchType its first
		// value.
		this.changeSearchType(R.id.s_type_complex);
	}

	private void setSearchEdit() {
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// Each edit asks for suggestions; searchTipKeyword only sends a request while
				// isSearchIng is true.
				searchTipKeyword(arg0.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs after onTextChanged, so a programmatic setText made while isSearchIng is
				// false skips one request and then turns requests back on for later typing.
				isSearchIng = true;
				// An emptied box reloads the history list.
				if (arg0.length() == 0) {
					initSearchHistory();
				}
			}
		});
		search_edit.setOnClickListener(this);
		search_edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Enter is consumed on both key down and key up, but only the down event searches,
				// so one press starts one search.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {

						startActivityByEnter();
					}
					flag = true;
				}
				return flag;
			}
		});
	}

	protected void hideKeyboard(View v) {
		InputMethodManager imm = ((InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// The keyboard is hidden only when an input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	private void initView() {
		search_type_loading = findView(R.id.search_progress_loading);
		initViewSearchType();
		// Inflated without a parent because initViewPager adds these views to the pager as pages.
		search_fly = (RelativeLayout) View.inflate(this, R.layout.search_fly,
				null);
		search_history = (LinearLayout) View.inflate(this,
				R.layout.search_history, null);

		search_cancel = (TextView) findView(R.id.search_cancel);
		search_cancel.setOnClickListener(this);

		createClearHistoryView();
		loading = (LinearLayout) findViewById(R.id.search_loading);
		searchList = (ListView) findViewById(R.id.search_result_list);
		searchList.setOnTouchListener(this);
		// setSearchTipList later sets its own item listener on this list, and that one replaces
		// this one.
		searchList.setOnItemClickListener(historyListOnItemClick);

		historyLL = (LinearLayout) search_history
				.findViewById(R.id.history_lin);

		findViewById(R.id.search_cancel_bt).setOnClickListener(this);
		findViewById(R.id.search_clear_it).setOnClickListener(this);
		search_edit = (EditText) findViewById(R.id.search_edit);
		createClearHistoryView();
	}

	private void initViewSearchType() {
		btns[0] = (Button) findView(R.id.s_type_complex);
		btns[1] = (Button) findView(R.id.s_type_inquiry);
		btns[2] = (Button) findView(R.id.s_type_supply);
		btns[3] = (Button) findView(R.id.s_type_news);
		btns[4] = (Button) findView(R.id.s_type_video);
		btns[5] = (Button) findView(R.id.s_type_weibo);
		btns[6] = (Button) findView(R.id.s_type_bbs);

	}

	/**
	 * A type tap highlights its button and at once searches the current text under the new type.
	 */
	View.OnClickListener typeOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			changeSearchType(arg0.getId());
			startActivityByTab();
		}
	};

	private AdapterView.OnItemClickListener historyListOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			ToolTip item = null;
			// Position size is the clear-history footer, so with 3 rows a tap at position 3
			// returns without searching.
			if (listItemsHistory.size() > 0) {
				if (arg2 >= listItemsHistory.size()) {
					return;
				}
				item = listItemsHistory.get(arg2);
			} else {
				// With no history, the typed text is searched instead, stored through srpCate_$eq.
				item = new ToolTip();
				item.srpCate_$eq(search_edit.getText().toString());
			}
			startActivityByHistory(item);
			// Switches the pager to its second page, the history page.
			mViewPager.setCurrentItem(1);
		}
	};

	/**
	 * The matching button is highlighted and all others cleared; an id that matches no button
	 * clears every button and leaves currSearchType unchanged.
	 */
	private void changeSearchType(int id) {
		if (btns != null && btns.length > 0) {
			for (Button btn : btns) {
				if (btn.getId() == id) {
					currSearchType = String.valueOf(btn.getId());
					btn.setBackgroundResource(R.drawable.search_type_bg);
				} else {
					btn.setBackgroundResource(R.color.transparent);
				}
			}
		}
	}

	private void initSearchFly() {
		keywordsFlow = (KeywordsFlowView) search_fly
				.findViewById(R.id.fl_flowview);
		keywordsFlow.setOnSearchFlyClickListener(this);
		keywordsFlow.setDuration(800l);
		keywordsFlow.setOnItemClickListener(this);
	}

	private void initViewPager() {

		BaseViewPagerWithTab viewpager = (BaseViewPagerWithTab) findViewById(R.id.vp_search);
		viewpager.setAllText(getResources().getString(R.string.hot_search),
				getResources().getString(R.string.history_search));
		pages.add(search_fly);
		pages.add(search_history);
		viewpager.setPageViews(pages);
		// The inner pager is kept so the item-click handlers can switch pages.
		mViewPager = viewpager.mViewPager;
		viewpager.initViewPager();
	}

	private static void feedKeywordsFlow(KeywordsFlowView keywordsFlow,
			SearchTop[] arr) {
		// Old keywords are cleared first so that repeated searchTop answers do not pile up.
		keywordsFlow.vecKeywords.clear();
		int len = arr.length;
		for (int i = 0; i < len; i++) {
			SearchTop tmp = arr[i];
			keywordsFlow.feedKeyword(tmp);
		}
	}

	private void initSearchHistory() {
		// A null result means no history: the footer label turns grey and reads as empty;
		// otherwise it becomes the blue clear-history action.
		List<ToolTip> list = SearchHistoryHelper.getAll();
		if (list == null) {
			listItemsHistory.clear();
			TextView tv = (TextView) clear_history
					.findViewById(R.id.clear_history_bt);
			tv.setTextColor(Color.parseColor("#a1a1a1"));
			tv.setText(R.string.no_search_history);
		} else {
			listItemsHistory = list;
			TextView tv = (TextView) clear_history
					.findViewById(R.id.clear_history_bt);
			tv.setText(getResources().getString(R.string.search_clear_history));
			tv.setTextColor(Color.parseColor("#ff145FBD"));
		}
		historyList = (ListView) search_history.findViewById(R.id.history_list);
		historyList.setOnTouchListener(this);
		historyList.setOnItemClickListener(historyListOnItemClick);
		historyAdapter = new ListItemAdapter(this, 2);
		// initSearchHistory runs many times (onResume, an emptied box, after clearing), so the
		// footer is added only once.
		if (historyList.getFooterViewsCount() == 0) {
			historyList.addFooterView(clear_history);
		}
		historyList.setAdapter(historyAdapter);

	}

	/**
	 * In SEARCH mode it shows suggestions and always at least one row, the no-result row when
	 * there are none; in history mode it shows stored entries and zero rows when empty.
	 */
	protected class ListItemAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int hORs;
		List<ToolTip> items;
		protected final static int VIEW_TYPE_CONTENT = 1;
		protected final static int VIEW_TYPE_NOSEARCHRESULT = 2;

		public ListItemAdapter(Context context, int type) {
			mInflater = LayoutInflater.from(context);
			hORs = type;
			items = hORs == SEARCH ? listItems : listItemsHistory;
		}

		@Override
		public int getCount() {
			if (hORs == SEARCH) {

				// Example: no suggestions gives a count of 1, and that single row is drawn by
				// getCurrentFooter.
				return (listItems != null && listItems.size() != 0) ? listItems
						.size() : 1;
			} else {

				return (listItemsHistory != null && listItemsHistory.size() != 0) ? listItemsHistory
						.size() : 0;
			}
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			// The type depends on whether the whole list is empty, not on the position.
			return items.size() == 0 ? VIEW_TYPE_NOSEARCHRESULT
					: VIEW_TYPE_CONTENT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			// The no-result row is used only in SEARCH mode; an empty history list simply has no
			// rows.
			if ((items.size() == 0 || viewType == VIEW_TYPE_NOSEARCHRESULT)
					&& hORs == SEARCH) {
				convertView = getCurrentFooter(parent);
			} else {
				ViewHolder holder;
				// A recycled view may be the shared no-result view, which has no holder tag, so a
				// new row is inflated then.
				if (convertView == null
						|| convertView == getCurrentFooter(parent)) {
					convertView = mInflater.inflate(
							R.layout.list_item_search, null);
					holder = new ViewHolder();
					holder.title = (TextView) convertView
							.findViewById(R.id.tv_search_keyword);
					holder.rssimg = (ImageView) convertView
							.findViewById(R.id.iv_search_rss);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				ToolTip item = items.get(position);
				// The black part is the split keyword, a space, and " (m)" when m() is present.
				// Example: splitKeyWord gives abc and m() is 5, so it shows "abc  (5)", followed
				// by g() in grey.
				String keyWord = StringUtils.splitKeyWord(item.keyword())
						+ " ";
				String keyword = keyWord
						+ (StringUtils.isNotEmpty(item.m()) ? (" (" + item
								.m() + ")") : "");
				String owner = StringUtils.isNotEmpty(item.g()) ? item.g()
						: "";
				holder.title.setText(Html
						.fromHtml("<font color=#ff000000>"
								+ keyword
								+ "</font> <font color=#888888>"
								+ owner
								+ "</font>"));
				// Only rss entries load their image; other entries use INVISIBLE, which keeps the
				// icon's space in the row.
				if ("rss".equals(item.category())) {
					holder.rssimg.setVisibility(android.view.View.VISIBLE);
					aq.id(holder.rssimg).image(item.rssImage(), true, true, 0,
							0, null, -1);
				} else {
					holder.rssimg.setVisibility(android.view.View.INVISIBLE);
				}
			}
			return convertView;
		}

	}

	private final class ViewHolder {
		public TextView title;
		public ImageView rssimg;
	}

	@Override
	protected void onResume() {
		// On each resume the hot keywords are requested again, the last keyword is restored,
		// history is reloaded and both overlay views are hidden.
		http.searchTop();
		setSearchEditTextValue();
		initSearchHistory();
		showView(DEFAULT);
		super.onResume();
	}

	private void showKeyboard() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
			}
		}, 400);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.search_edit:
			searchTipKeyword(search_edit.getText().toString());
			break;
		case R.id.clear_history_bt:
			clearHistory();
			break;
		case R.id.search_clear_it:
			clearSearchWord();
			break;
		case R.id.search_cancel:
			// Cancelling hides the spinner and clears reqType, so a version answer that arrives
			// later is ignored.
			if (search_type_loading != null) {
				search_type_loading.setVisibility(View.GONE);
			}
			reqType = false;
			break;
		case R.id.search_cancel_bt:
			// The double-click guard keeps a quick second tap from calling finish and its
			// animation twice.
			if (!FastDoubleCliceUtils.isFastDoubleClick()) {
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
			break;
		default:
			break;
		}
	}

	protected View inflateView(int resource, ViewGroup root) {
		return ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(resource, root, false);
	}

	/**
	 * LOADING shows the spinner over a hidden list, DEFAULT and HISTORY hide both, and SEARCH
	 * shows the suggestion list.
	 */
	private void showView(int v) {
		switch (v) {
		case LOADING:
			loading.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
			break;
		case DEFAULT:
			loading.setVisibility(View.GONE);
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
		}
	}

	private void createClearHistoryView() {
		clear_history = View.inflate(this, R.layout.clear_history, null);
		clear_history.findViewById(R.id.clear_history_bt).setOnClickListener(
				this);
	}

	private void clearSearchWord() {
		showView(DEFAULT);
		// The stored keyword is reset only when the box had text.
		if (StringUtils.isNotEmpty(search_edit.getText())) {
			search_edit.setText("");
			writeSharedPreferences("");
		}
	}

	private void clearHistory() {
		// With no history, nothing happens and no confirmation dialog is shown.
		if (listItemsHistory.size() == 0) {
			return;
		}

		new AlertDialog.Builder(this)
				.setMessage(
						getResources().getString(
								R.string.search_issure_clear_history))
				.setPositiveButton(
						getResources().getString(R.string.alert_assent),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								SearchHistoryHelper.removeAll();
								// Reloading after removeAll switches the footer to its no-history
								// text.
								initSearchHistory();
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.alert_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						}).create().show();

	}

	/**
	 * The shared no-result row shows the current text; an empty box also returns the screen to
	 * DEFAULT.
	 */
	private View getCurrentFooter(ViewGroup parent) {
		if (sou == null) {
			sou = inflateView(R.layout.list_item_search_no_res, parent);
		}
		TextView tv = (TextView) sou.findViewById(R.id.search_sou_keyword);
		String keyword = search_edit.getText().toString();
		if (TextUtils.isEmpty(keyword)) {
			showView(DEFAULT);
		}
		tv.setText(keyword);
		return sou;
	}

	private void searchTipKeyword(String keyword) {
		// A request is sent only for non-blank text while isSearchIng is true; for example "  "
		// trims to empty and sends nothing.
		if (StringUtils.isNotEmpty(keyword) && isSearchIng) {
			String s = keyword.trim();
			if (StringUtils.isNotEmpty(s)) {
				showView(LOADING);
				http.tooltip(s, getCurCatagoty(currSearchType));
			}
		} else {
			// The text is stored unless a suggestion request is showing its spinner.
			if (loading.getVisibility() != View.VISIBLE) {
				writeSharedPreferences(keyword);
			}
			if (StringUtils.isEmpty(keyword)) {
				showView(DEFAULT);
			}
		}
	}

	/**
	 * Maps a button-id string to a category name; an unknown value is returned as is, so an empty
	 * type stays empty.
	 */
	public static String getCurCatagoty(String searchType) {
		String s = searchType;
		if (String.valueOf(R.id.s_type_bbs).equals(searchType)) {
			s = "forum";
		} else if (String.valueOf(R.id.s_type_complex).equals(searchType)) {
			s = "srp";
		} else if (String.valueOf(R.id.s_type_news).equals(searchType)) {
			s = "news";
		} else if (String.valueOf(R.id.s_type_video).equals(searchType)) {
			s = "video";
		} else if (String.valueOf(R.id.s_type_weibo).equals(searchType)) {
			s = "weibo";
		} else if (String.valueOf(R.id.s_type_inquiry).equals(searchType)) {
			s = SEARCH_TYPE_INQUIRY;
		} else if (String.valueOf(R.id.s_type_supply).equals(searchType)) {
			s = SEARCH_TYPE_SUPPLY;
		}
		return s;
	}

	private void writeSharedPreferences(String v) {
		// The keyword is stored after splitKeyWord, under the key that setSearchEditTextValue
		// reads back.
		sysp.putString("last_search_keyword", StringUtils.splitKeyWord(v));
	}

	public void keywordVersionSuccess(ToolTip data) {
		if (reqType) {
			if (search_type_loading != null) {
				search_type_loading.setVisibility(View.GONE);
			}
			SearchHistoryHelper.add(data);
			// A xiaoqi result or version "2.5" opens the vertical screen; any other result opens
			// the SRP screen.
			if ((data.xiaoqi() || data.version().equals("2.5"))) {
				start2Vertical(data);
			} else {
				start2Srp(data);
			}
		}
	}

	private void start2Srp(ToolTip data) {
		Intent it = new Intent();
		it.setClass(this, SRPActivity.class);
		it.putExtra("url", data.url());
		it.putExtra("keyword", data.keyword());
		it.putExtra("srpId", data.srpId());
		start2Activity(it);

	}

	private void start2Vertical(ToolTip data) {
		Intent intent = new Intent(this, VerticalSearchActivity.class);
		intent.putExtra("search_keyword", data.keyword());
		// A xiaoqi result forces the xiaoqi type; otherwise the current tab's type is passed on.
		String type = data.xiaoqi() ? String.valueOf(R.id.s_type_xiaoqi)
				: currSearchType;
		intent.putExtra("search_type", type);
		start2Activity(intent);
	}

	private void start2Activity(Intent it) {
		// The VERTICAL_SEARCH request code lets onActivityResult tell when one of these screens
		// returns RESULT_OK.
		startActivityForResult(it, VERTICAL_SEARCH);
		SearchActivity.this.overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

	private boolean isSearchIng = true;

	public void tooltipSuccess(List<ToolTip> data) {
		// The shared list is refilled in place; if the box was emptied while the request was
		// running, the results are dropped so old suggestions are not shown.
		listItems.clear();
		if (data != null && data.size() != 0) {
			listItems.addAll(data);
		}

		if (TextUtils.isEmpty(search_edit.getText().toString())) {
			listItems.clear();
		}

		// Posted to the UI thread because the adapter must be told of changes on that thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
		showView(SEARCH);
	}

	private void setSearchTipList() {
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ToolTip item = null;
				// With no suggestions, the only row is the no-result row, so the typed text
				// becomes the keyword.
				if (listItems.size() > 0) {
					item = listItems.get(arg2);
				} else {
					item = new ToolTip();
					item.keyword_$eq(search_edit.getText().toString());
				}
				startActivityByTip(item);
				mViewPager.setCurrentItem(1);
			}
		});
		adapter = new ListItemAdapter(this, SEARCH);
		searchList.setAdapter(adapter);
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onTvClick(TextView tv) {
		// Each hot-keyword view carries its SearchTop under tag_first.
		SearchTop st = (SearchTop) tv.getTag(R.id.tag_first);
		ToolTip data = new ToolTip();
		data.keyword_$eq(st.keyword());
		data.srpId_$eq(st.srpId());
		startActivityByHot(data);
	}

	private void startActivityByHistory(ToolTip data) {
		hideKeyboard(getWindow().getDecorView());
		// For complex search, rss and srp entries open directly and the rest need a version
		// lookup; any other type goes to the vertical screen.
		if (currSearchType.equals(String.valueOf(R.id.s_type_complex))) {

			if (data.isRss() || data.isSrp()) {
				start2Srp(data);
			} else {
				getWordVersion(data);
			}
		} else {
			start2Vertical(data);
		}
	}

	private void startActivityByTip(ToolTip data) {
		// The tip is saved to history before the screen is chosen.
		SearchHistoryHelper.add(data);
		hideKeyboard(getWindow().getDecorView());
		if (data.isSrp() || data.isRss()) {
			start2Srp(data);
		} else if (data.isHot()) {
			getWordVersion(data);
		} else {
			start2Vertical(data);
		}
	}

	private void startActivityByHot(ToolTip data) {
		SearchHistoryHelper.add(data);
		hideKeyboard(getWindow().getDecorView());
		if (data.isHotSrp()) {
			start2Srp(data);
		} else {
			getWordVersion(data);
		}
	}

	private void startActivityByEnter() {
		hideKeyboard(getWindow().getDecorView());
		ToolTip data = new ToolTip();
		// Enter searches the trimmed text and saves it both to history and as the last keyword.
		data.keyword_$eq(search_edit.getText().toString().trim());
		SearchHistoryHelper.add(data);
		writeSharedPreferences(data.keyword());
		if (currSearchType.equals(String.valueOf(R.id.s_type_complex))) {
			getWordVersion(data);
		} else {
			start2Vertical(data);
		}
	}

	private void startActivityByTab() {
		hideKeyboard(getWindow().getDecorView());
		String searhWord = search_edit.getText().toString().trim();
		writeSharedPreferences(searhWord);
		if (StringUtils.isNotEmpty(searhWord)) {
			// Inquiry and supply go to the trade lists; other vertical types record the keyword
			// and open the vertical screen, while complex only records it.
			if (getCurCatagoty(currSearchType).equals(SEARCH_TYPE_INQUIRY)) {
				searchInquiry(searhWord);
			} else if (getCurCatagoty(currSearchType)
					.equals(SEARCH_TYPE_SUPPLY)) {
				searchSupply(searhWord);
			} else {
				ToolTip data = new ToolTip();
				data.keyword_$eq(searhWord);
				SearchHistoryHelper.addKeyword(data);
				if (!currSearchType.equals(String.valueOf(R.id.s_type_complex))) {
					start2Vertical(data);
				}
			}
		}
	}

	public void searchInquiry(String searhWord) {
		Intent inquity = new Intent(getApplicationContext(),
				NewsListActivity.class);
		inquity.putExtra("TITLE", searhWord);
		inquity.putExtra("NewsListActivity", 1);
		IntentHelper.startActivityWithAnim(this, inquity);

	}

	public void searchSupply(String searhWord) {
		Intent toSearch = new Intent(getApplicationContext(),
				ProductsListActivity.class);
		toSearch.putExtra("ProductsListActivity", 1);
		toSearch.putExtra("TITLE", searhWord);
		IntentHelper.startActivityWithAnim(this, toSearch);

	}

	private void getWordVersion(ToolTip data) {
		if (search_type_loading != null) {
			search_type_loading.setVisibility(View.VISIBLE);
		}
		// reqType is set before the request so keywordVersionSuccess accepts the answer.
		reqType = true;
		http.keywordVersion(data.keyword());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch-down on either list hides the keyboard; returning false lets the list still
		// scroll and take clicks.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = ((InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE));
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
		}
		return false;
	}

	public void searchTopSuccess(List<SearchTop> data) {
		searchtops = data.toArray(new SearchTop[data.size()]);
		feedKeywordsFlow(keywordsFlow, searchtops);
		keywordsFlow.go2Show(1);
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		showView(DEFAULT);
	}

	private void setSearchEditTextValue() {
		String text = sysp.getString("last_search_keyword", "");
		// Restoring non-empty text turns off the suggestion request for this setText, puts the
		// cursor at the end and resets the type to complex.
		if (!"".equals(text)) {
			isSearchIng = false;
			search_edit.setText(text);
			search_edit.setSelection(text.length());
			changeSearchType(R.id.s_type_complex);
			// Only after a RESULT_OK return from a launched screen are suggestions reloaded, the
			// history page shown and the keyboard raised.
			if (isFromVerticalSearch
					&& !"".equals(search_edit.getText().toString())) {
				showView(LOADING);
				searchTipKeyword(text);
				mViewPager.setCurrentItem(1);
				showKeyboard();
			}
		}
		// Suggestions are cleared at once; any request sent above refills them later through
		// tooltipSuccess.
		if (listItems != null) {
			listItems.clear();
		}
		adapter.notifyDataSetChanged();
	}

	private static final int VERTICAL_SEARCH = 10;
	private boolean isFromVerticalSearch = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == VERTICAL_SEARCH && resultCode == Activity.RESULT_OK) {
			// onActivityResult runs before onResume when the user returns, so
			// setSearchEditTextValue sees this flag.
			isFromVerticalSearch = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared on stop so that later resumes do not repeat the return handling.
		isFromVerticalSearch = false;
	}

	/**
	 * The context must be an Activity, because it is cast to one to set the transition.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SearchActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.left_in,
				R.anim.left_out);
	}

}
