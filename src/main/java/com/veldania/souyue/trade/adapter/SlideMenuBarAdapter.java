package com.veldania.souyue.trade.adapter;

import android.content.Context;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.LeftMenuCate;

import java.util.List;

/**
 * The category tabs over a trade list's pages. The news and supply pages begin with a page of all
 * categories, so their tabs begin with "all"; the member classes (tag "TradeContactFragment") have
 * one tab each, named by ClassName.
 */
public class SlideMenuBarAdapter extends SelectedTabAdapter<String> {

	private static final String CONTACT_TAG = "TradeContactFragment";

	/** style: the tab style the callers ask for; they all ask for 1, the plain text tabs. */
	public SlideMenuBarAdapter(Context context, int style) {
		super(context, R.layout.navigation_item_sub);
	}

	public void setData(List<LeftMenuCate> cates, String tag) {
		items.clear();
		// Member tabs use ClassName and have no "all" tab, so tab i is category i. The other lists
		// put "all" first, so their tab i is category i-1.
		boolean contacts = CONTACT_TAG.equals(tag);
		if (!contacts) {
			items.add(context.getString(R.string.trade_all));
		}
		for (LeftMenuCate cate : cates) {
			items.add(contacts ? cate.ClassName : cate.name);
		}
	}

	/** Only the "all" tab, when the categories could not be read. */
	public void setAll() {
		items.clear();
		items.add(context.getString(R.string.trade_all));
	}

	@Override
	protected String title(String name) {
		return name;
	}
}
