package com.veldania.souyue.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;

import java.util.List;

/**
 * The user's subscription groups, each with its push switch. A tap on a switch flips it at once
 * and sends the new setting; the screen (the Http callback handler) answers with dismissDialog,
 * and on a failure also recoverState, which flips it back.
 */
public class MsgPushSubListAdapter extends BaseAdapter {

	private final Context context;
	private final List<Group> groups;
	private final Http http;
	private ProgressDialog dialog;
	/** The group whose switch was flipped last and the value it had before. */
	private Group changed;
	/**
	 * Only one flip is remembered. A second tap before the answer arrives overwrites it, and
	 * recoverState then restores only the second.
	 */
	private String before;

	/** context is the screen, which gets the Http callbacks. */
	public MsgPushSubListAdapter(Context context, List<Group> groups) {
		this.context = context;
		this.groups = groups;
		http = new Http(context);
	}

	public void addItem(Group group) {
		// The list is the caller's own; neither this nor clearMsgSub notifies, so the caller must.
		groups.add(group);
	}

	public void clearMsgSub() {
		groups.clear();
	}

	public void dismissDialog() {
		// Null until the first switch tap.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void recoverState() {
		if (changed != null) {
			changed.isPushMsg_$eq(before);
			// Cleared, so a repeated failure report cannot flip the switch back a second time.
			changed = null;
			notifyDataSetChanged();
		}
	}

	public void showToastNetError() {
		SouYueToast.makeText(context, R.string.netError_tips, Toast.LENGTH_SHORT).show();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msgpush_sub_item, parent, false);
		}
		final Group group = groups.get(position);
		((TextView) convertView.findViewById(R.id.tv_msgpush_sub_item_title)).setText(group.name());
		ImageView pushSwitch = (ImageView) convertView.findViewById(R.id.iv_msgpush_sub_item_switch);
		pushSwitch.setBackgroundResource("1".equals(group.isPushMsg()) ? R.drawable.switch_open
				: R.drawable.switch_close);
		// The listener is set again on each bind, because a recycled row now holds another group.
		pushSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changed = group;
				before = group.isPushMsg();
				// Anything other than "1" counts as off: "1" becomes "0", while "0" or null
				// becomes "1".
				group.isPushMsg_$eq("1".equals(before) ? "0" : "1");
				notifyDataSetChanged();
				// Shown until the screen calls dismissDialog.
				dialog = ProgressDialog.show(context, null, context.getString(R.string.data_loading));
				// Sends the new value, which is already on screen.
				http.groupSettingModify(SYUserManager.getInstance().getToken(), String.valueOf(group.id()),
						group.isPushMsg());
			}
		});
		return convertView;
	}
}
