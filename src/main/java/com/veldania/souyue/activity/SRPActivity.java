package com.veldania.souyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.fragment.ChatRoomFragment;
import com.veldania.souyue.fragment.LongTengFragment;
import com.veldania.souyue.fragment.MySharesFragment;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.BoZhu;
import com.veldania.souyue.module.HotTopic;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.module.SearchResult;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.Weibo;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The search-result page of a keyword ("keyword", "srpId"): one tab per entry of the result's
 * nav, each an SRPFragment. The tab the first result belongs to shows it, the others load when
 * first shown. "currentTitle" names the tab to open on.
 */
public class SRPActivity extends RightSwipeActivity implements IHttpListener {

	private ViewPager pager;
	private final List<NavigationBar> navs = new ArrayList<NavigationBar>();
	private final List<SRPFragment> fragments = new ArrayList<SRPFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.srp_main);
		String keyword = getIntent().getStringExtra("keyword");
		((TextView) findView(R.id.activity_bar_title)).setText(keyword);
		findView(R.id.goBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pager = (ViewPager) findView(R.id.vp_srp_pages);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				loadPage(position);
			}
		});
		setCanRightSwipe(true);
		new Http(this).searchResultByKeyword(keyword, getIntent().getStringExtra("srpId"));
	}

	public void searchResultSuccess(SearchResult result, AjaxStatus status) {
		findView(R.id.tv_loading).setVisibility(View.GONE);
		// navs and fragments are filled in the same order, so a pager position indexes both.
		navs.addAll(result.nav());
		for (NavigationBar nav : navs) {
			SRPFragment fragment = getFragment(this, nav);
			fragment.keyword = result.keyword();
			fragment.srpId = result.srpId();
			// Only the tab whose title matches the result's is handed the result. The others load
			// in loadPage when first shown.
			if (nav.title().equals(result.title())) {
				fragment.searchResult = result;
			}
			fragments.add(fragment);
		}
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return navs.get(position).title();
			}
		});
		// If currentTitle is missing or names no tab, the pager stays on its first page. loadPage
		// then fills whichever page is current.
		showTab(getIntent().getStringExtra("currentTitle"));
		loadPage(pager.getCurrentItem());
	}

	/** A page shown for the first time asks for its items, unless it was handed a result. */
	private void loadPage(int position) {
		SRPFragment fragment = fragments.get(position);
		// hasDatas keeps a page from asking again when the user turns back to it.
		if (!fragment.hasDatas && fragment.searchResult == null) {
			fragment.loadData();
		}
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		((TextView) findView(R.id.tv_loading)).setText(R.string.srploaded_nocontent);
	}

	/** Turns to the tab of that title, if there is one. */
	private void showTab(String title) {
		for (int i = 0; i < navs.size(); i++) {
			// The match is on exact title. If several tabs share a title, the last one wins; a
			// null title matches none.
			if (navs.get(i).title().equals(title)) {
				pager.setCurrentItem(i);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The article screen asks for one of this page's tabs.
		if (resultCode == 6 && data != null) {
			showTab(data.getStringExtra("toPos"));
		}
	}

	/** The page that shows a tab, by its category: the ads, the chat room, the user's shares or its items. */
	public static SRPFragment getFragment(Context context, NavigationBar nav) {
		// The match is on the exact category text. Any other category, or none, gets a plain
		// SRPFragment.
		if ("推荐企业".equals(nav.category())) {
			return new LongTengFragment(context, nav);
		} else if ("聊天室".equals(nav.category())) {
			return new ChatRoomFragment(context, nav);
		} else if ("我的分享".equals(nav.category())) {
			return new MySharesFragment(context, nav);
		}
		return new SRPFragment(context, nav);
	}

	/**
	 * A weibo search's rows: the blogger (with his newest weibo) when he has a name, the hot
	 * topics when there are any, then one row per weibo.
	 */
	public static List<SearchResultItem> createSearchResultItems(SearchResult result) {
		List<SearchResultItem> items = new ArrayList<SearchResultItem>();
		BoZhu boZhu = result.boZhu();
		// A blogger without a user or a name adds no row, and no newest weibo is attached to him.
		if (boZhu != null && boZhu.user() != null && !TextUtils.isEmpty(boZhu.user().name())) {
			// The result's newest weibo is attached to the blogger before he becomes the first
			// row.
			boZhu.newWeibo_$eq(result.newWeiBo());
			SearchResultItem item = new SearchResultItem();
			item.boZhu_$eq(boZhu);
			items.add(item);
		}
		List<HotTopic> hotTopics = result.hotTopics();
		if (hotTopics != null && hotTopics.size() > 0) {
			SearchResultItem item = new SearchResultItem();
			item.hotTopics_$eq(hotTopics);
			items.add(item);
		}
		// A missing weibo list adds nothing, so the result may be an empty list.
		if (result.weibo() != null) {
			for (Weibo weibo : result.weibo()) {
				SearchResultItem item = new SearchResultItem();
				item.weibo_$eq(weibo);
				items.add(item);
			}
		}
		return items;
	}
}
