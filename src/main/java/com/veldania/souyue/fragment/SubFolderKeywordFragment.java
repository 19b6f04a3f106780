package com.veldania.souyue.fragment;

import com.veldania.souyue.module.GroupKeywordItem;

/**
 * One tab of a group on the home screen: the results of one of its keywords ("keyword").
 */
public class SubFolderKeywordFragment extends SystemRecommendFragment {

	/** The screen that can share what the page shows. */
	public interface ShareListener {
		void onShareListener(boolean canShare);
	}

	@Override
	protected String listUrl() {
		// The "keyword" argument must hold a GroupKeywordItem. Its url is used in place of the
		// parent's "sysUrl".
		return ((GroupKeywordItem) getArguments().getSerializable("keyword")).url();
	}
}
