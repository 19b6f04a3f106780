package com.veldania.souyue.fragment;

/**
 * An RSS subscription's page on the home screen: the source's items at its address ("url").
 */
public class RssFragment extends SystemRecommendFragment {

	@Override
	protected String listUrl() {
		// The caller must set "url". Without it this is null, and no arguments at all throws.
		return getArguments().getString("url");
	}
}
