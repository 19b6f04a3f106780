/*
 * Loads the user's subscriptions with Http.subscribeList and lists their keywords, keeping the
 * items so rows map back to ids. A tap opens a dialog, and confirming deletes that subscription;
 * on success the shared "update" flag is set and the list loaded again. Returning from
 * CreateGroupDialog with RESULT_OK also reloads.
 */
package com.veldania.souyue.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.dialog.CreateGroupDialog;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/** The user's subscriptions; a tap offers to delete one. "New group" opens CreateGroupDialog. */
public class SettingSubListActivity extends RightSwipeActivity implements AdapterView.OnItemClickListener {

	private Http http;
	private ListView list;
	/**
	 * Replaced on each load; row positions index into it.
	 */
	private List<SubscribeItem> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_sub_list);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.setting_sublist);
		list = (ListView) findView(R.id.lv_setting_sub_list);
		// The no-subscriptions text shows while the list has no rows, before the first load too.
		list.setEmptyView(findView(R.id.tv_nosub));
		list.setOnItemClickListener(this);
		findView(R.id.btn_new_group).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Request code 0; onActivityResult ignores the code and reloads on any RESULT_OK.
				startActivityForResult(new Intent(SettingSubListActivity.this, CreateGroupDialog.class), 0);
			}
		});
		http = new Http(this);
		load();
		setCanRightSwipe(true);
	}

	private void load() {
		http.subscribeList(SYUserManager.getInstance().getToken(), 0L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			load();
		}
	}

	public void subscribeListSuccess(List<SubscribeItem> result) {
		items = result;
		List<String> words = new ArrayList<String>();
		for (SubscribeItem item : items) {
			words.add(item.keyword());
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, words));
	}

	/**
	 * position is final so the delete handler reads the same row; the keyword shown and the id
	 * deleted both come from items at that position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		new AlertDialog.Builder(this).setMessage(items.get(position).keyword())
				.setPositiveButton(R.string.setting_sublist_delete_btn_text, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						http.subscribeDelete(SYUserManager.getInstance().getToken(), items.get(position).id());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	public void subscribeDeleteSuccess(Long count) {
		SYSharedPreferences.getInstance().putBoolean("update", true);
		// Reloads rather than removing the row locally, so the list shows what the server kept.
		load();
	}
}
