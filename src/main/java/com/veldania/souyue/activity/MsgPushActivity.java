/*
 * Shows the message-push settings: two on/off switches and a list of groups loaded from the
 * server. The push-sound switch and the push on/off switch keep their state in shared preferences
 * under "tuita_push_sound" and "pushSwitch", both defaulting to true. Each click flips the stored
 * value and passes the new state to PushService. The group list goes through loadData, which sends
 * an Http request with this activity as the listener; the result comes back in groupListSuccess or
 * onHttpError. onResume hides the list, shows the loading indicator and reloads, so the groups are
 * fetched again each time the screen returns.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.tuita.sdk.PushService;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.adapter.MsgPushSubListAdapter;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class MsgPushActivity extends RightSwipeActivity implements
		IHttpListener, View.OnClickListener {
	private ListView list_sub;
	private MsgPushSubListAdapter msgSubAdapter;
	private List<Group> groups;
	private TextView title;
	private ImageView pushSwitch, soundSwitch;
	private Http http;
	private boolean pushSwitchState;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgpush);

		if (sysp == null)
			sysp = SYSharedPreferences.getInstance();
		soundSwitch = (ImageView) findView(R.id.push_sound_switch);
		soundSwitch.setOnClickListener(this);
		pushSwitch = (ImageView) findView(R.id.im_msgpush_msgpushSwitch);
		pushSwitch.setOnClickListener(this);

		// 默认开声音
		soundSwitch.setBackgroundResource(sysp.getBoolean("tuita_push_sound", true) ? R.drawable.switch_open
				: R.drawable.switch_close);
		pushSwitchState = sysp.getBoolean("pushSwitch", true);
		if(pushSwitchState){
			pushSwitch.setBackgroundResource(R.drawable.switch_open);
		} else {
			pushSwitch.setBackgroundResource(R.drawable.switch_close);
		}
		title = (TextView) findView(R.id.activity_bar_title);
		title.setText(this
				.getString(R.string.settingActivity_msgpush_setting));

		list_sub = (ListView) findView(R.id.lv_msgpush_list_sub);
		groups = new ArrayList<Group>();

		msgSubAdapter = new MsgPushSubListAdapter(this, groups);
		list_sub.setAdapter(msgSubAdapter);
		Utility.setListViewHeightBasedOnChildren(list_sub);
		// With no logged-in user, loadData sends an empty token.
		user = SYUserManager.getInstance().getUser();
		loadData();
		pbHelp = new ProgressBarHelper(this, null, "GONE");
		pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {

			@Override
			public void clickRefresh() {
				loadData();
			}
		});
	}

	// 加载数据
	public void loadData() {
		// A new Http is built on every load, with this activity as the callback target for both
		// success and error.
		http = new Http(this);
		http.groupList(user != null ? user.token() : "");
	}

	public void groupListSuccess(List<Group> groups) {
		pbHelp.goneLoading();

		Log.v("Jordan", "groups.size():" + groups.size());
		// Old rows are cleared before adding, so repeated loads from onResume or refresh do not
		// duplicate groups.
		if (msgSubAdapter.getCount() != 0) {
			msgSubAdapter.clearMsgSub();
		}
		// For an empty result the adapter stays cleared and the list keeps the GONE visibility set
		// in onResume.
		if (groups.size() != 0) {
			list_sub.setVisibility(View.VISIBLE);
			this.groups = groups;
			int i = 0;
			for (Group item : groups) {
				String s = item.name();
				String pushMsg = item.isPushMsg();
				Log.v("Jordan", "Group_Info:" + s + "--" + pushMsg + "--" + i);
				i++;
				msgSubAdapter.addItem(item);
			}
			msgSubAdapter.notifyDataSetChanged();
			// The height is measured again after the rows change, because it is computed from the
			// current children.
			Utility.setListViewHeightBasedOnChildren(list_sub);
			list_sub.setBackgroundResource(R.drawable.setting_one_text_bg);
		}
	}

	/**
	 * Closes the adapter's dialog after a group setting change is confirmed; on failure,
	 * onHttpError reverts that change instead.
	 */
	public void groupSettingModifySuccess(AjaxStatus as) {
		msgSubAdapter.dismissDialog();
		Log.v("Jordan", "我回来了groupSettingModifySuccess");
	}

	@Override
	protected void onResume() {
		super.onResume();
		list_sub.setVisibility(View.GONE);
		pbHelp.showLoading();
		loadData();
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
		Log.v("Jordan", "网络错误");
		// The method name tells the two requests apart. A failed group-setting change rolls back
		// only that row and shows a toast, while any other failure shows the full-screen network
		// error.
		if (methodName.equals("groupSettingModify")) {
			msgSubAdapter.dismissDialog();
			msgSubAdapter.recoverState();
			msgSubAdapter.showToastNetError();
		} else {
			pbHelp.showNetError();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_sound_switch:
			// The stored value decides the direction: true (or missing) turns sound off, false
			// turns it on. Preferences, PushService and the icon are updated together.
			if(sysp.getBoolean("tuita_push_sound", true)){
				sysp.putBoolean("tuita_push_sound", false);
				PushService.setEnableSound(this, false);
				soundSwitch.setBackgroundResource(R.drawable.switch_close);
			}else{
				PushService.setEnableSound(this, true);
				sysp.putBoolean("tuita_push_sound", true);
				soundSwitch.setBackgroundResource(R.drawable.switch_open);
			}
			break;
		case R.id.im_msgpush_msgpushSwitch:
			// The state is read again from preferences, not from the field, so the toggle follows
			// the stored value.
			pushSwitchState = sysp.getBoolean("pushSwitch", true);
			if (!pushSwitchState) {
				sysp.putBoolean("pushSwitch", true);
				// Turning push on configures the service through setTest before starting it;
				// turning it off stops it.
				PushService.setTest(this, 0x02);
				PushService.startService(this);
				pushSwitch.setBackgroundResource(R.drawable.switch_open);
			} else {
				PushService.stopService(this);
				sysp.putBoolean("pushSwitch", false);
				pushSwitch.setBackgroundResource(R.drawable.switch_close);
			}
			break;
		}
	}
}
