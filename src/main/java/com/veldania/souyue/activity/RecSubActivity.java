/*
 * Asks Http for the recommended groups, lists their titles, and keeps the groups so a tapped row
 * finds its group by position. A tap asks the server to subscribe that group's id; on success the
 * shared "update" flag is set and a toast shown.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.RecDYPage;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/** The recommended subscription groups, with how to use them; a tap subscribes the group. */
public class RecSubActivity extends RightSwipeActivity implements AdapterView.OnItemClickListener {

	private Http http;
	private ListView list;
	/**
	 * Set by recommentGroupSuccess; rows map to it by position, so it must be the list the adapter
	 * was built from.
	 */
	private List<RecDYPage> groups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recsub_layout);
		((TextView) findViewById(R.id.tv_recsub_title)).setText(R.string.settingActivity_usinghelp);
		list = (ListView) findView(R.id.lv_recsub);
		list.setOnItemClickListener(this);
		http = new Http(this);
		http.recommentGroup();
		setCanRightSwipe(true);
	}

	public void recommentGroupSuccess(List<RecDYPage> result) {
		groups = result;
		List<String> titles = new ArrayList<String>();
		for (RecDYPage g : groups) {
			titles.add(g.title());
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows exist only after groups is set, so groups is never null when a row is tapped.
		http.subscribeAddGroup(SYUserManager.getInstance().getToken(), groups.get(position).id());
	}

	public void subscribeAddGroupSuccess(Long groupId) {
		// Records in the shared "update" preference that the subscriptions changed.
		SYSharedPreferences.getInstance().putBoolean("update", true);
		SouYueToast.makeText(this, R.string.subscribe__success, Toast.LENGTH_SHORT).show();
	}
}
