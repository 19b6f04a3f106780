package com.veldania.souyue.fragment;

/**
 * The RSS sources the user subscribes to on SubscribeListActivity, each with a delete button.
 */
public class RssSubscribeListFragment extends SubscribeListFragment {

	public RssSubscribeListFragment() {
		// The no-argument constructor lets the system recreate the fragment. "rss" goes to the
		// parent as it stands.
		super("rss");
	}
}
