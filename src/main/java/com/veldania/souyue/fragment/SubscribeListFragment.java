package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.SubscribeListActivity;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.SubscribeViewHolder;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords the user subscribes to on SubscribeListActivity, each with a delete button; the
 * screen's loading panel shows while they load. RssSubscribeListFragment lists the RSS sources the
 * same way.
 */
public class SubscribeListFragment extends ListFragment implements IHttpListener {

	/**
	 * Only the response items whose type equals this are listed. The keyword list uses "srp".
	 */
	private final String type;
	private final Http http;
	/**
	 * This is the adapter's own backing list. It is refilled in place, so notifyDataSetChanged is
	 * enough to redraw.
	 */
	private final List<SubscribeItem> items = new ArrayList<SubscribeItem>();

	/** activity: the screen that shows it, told when the user's sign-in has run out. */
	public SubscribeListFragment(SubscribeListActivity activity) {
		type = "srp";
		http = new Http(this, activity);
	}

	/** The keyword list as the system rebuilds it with its screen. */
	public SubscribeListFragment() {
		// Built by the system, this list gets an Http without the activity.
		this("srp");
	}

	/** A list of the subscriptions of this type ("srp" keywords, "rss" sources). */
	SubscribeListFragment(String type) {
		this.type = type;
		http = new Http(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(getString(R.string.you_do_not_subscribe));
		// Resource 0 is not used here: getView inflates and tags its own rows. The tag holds a
		// SubscribeViewHolder, so rows are never looked up twice.
		setListAdapter(new ArrayAdapter<SubscribeItem>(getActivity(), R.layout.keywords_subscribe_list_item, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getActivity().getLayoutInflater().inflate(R.layout.keywords_subscribe_list_item,
							parent, false);
					convertView.setTag(new SubscribeViewHolder(convertView));
				}
				final SubscribeItem item = getItem(position);
				SubscribeViewHolder holder = (SubscribeViewHolder) convertView.getTag();
				holder.text.setText(item.keyword());
				// Rows are recycled, so the click listener is set again on every bind. That way it
				// always deletes the item the row shows now, not one it showed before.
				holder.delBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						http.subscribeDelete(SYUserManager.getInstance().getToken(), item.id());
					}
				});
				return convertView;
			}
		});
		// The list shown first loads at once; the other waits until its tab is chosen.
		if (!isHidden()) {
			sendRequest();
		}
	}

	public void sendRequest() {
		http.subscribeList(SYUserManager.getInstance().getToken(), 0L);
	}

	public boolean hasDatas() {
		return !items.isEmpty();
	}

	/** After a change made elsewhere: the list as the back end has it now. */
	public void revertState() {
		sendRequest();
	}

	/**
	 * Both lists can get the same response. Each keeps only its own type, and the rest is dropped.
	 */
	public void subscribeListSuccess(List<SubscribeItem> result) {
		items.clear();
		for (SubscribeItem item : result) {
			if (type.equals(item.type())) {
				items.add(item);
			}
		}
		((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();
		((SubscribeListActivity) getActivity()).getPbHelper().goneLoading();
	}

	public void subscribeDeleteSuccess(Long count) {
		// The home page reloads its subscriptions.
		SYSharedPreferences.getInstance().putBoolean("update", true);
		sendRequest();
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
		// A failed delete only shows a toast and leaves the rows as they are. Any other failure
		// replaces the screen with the network error panel.
		if ("subscribeDelete".equals(methodName)) {
			SouYueToast.makeText(getActivity(), R.string.netError_tips, Toast.LENGTH_SHORT).show();
		} else {
			((SubscribeListActivity) getActivity()).getPbHelper().showNetError();
		}
	}
}
