package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.liuchenghua02.R;

/**
 * The enterprise tab of the push history. An enterprise's push opens its page (HomeFragment,
 * "fromPush") and is kept nowhere to list, so the tab shows that there are none.
 */
public class EntPushHistoryFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// false leaves attaching the view to container to the fragment manager.
		return inflater.inflate(R.layout.ent_push_msg_desc, container, false);
	}
}
