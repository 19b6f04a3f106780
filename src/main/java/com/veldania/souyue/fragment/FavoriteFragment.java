/*
 * Loads favourites page by page through one Http whose answers come back to favoriteListSuccess
 * and onHttpError. Two lists are kept in step: favorites holds the items and the adapter holds
 * their titles. Both are appended together and cleared together, so a row's position indexes
 * favorites. clickRefresh starts again from scratch; it runs when the view is built and when the
 * progress helper's retry is tapped.
 */
package com.veldania.souyue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.ReadabilityActivity;
import com.veldania.souyue.module.Favorite;
import com.veldania.souyue.module.FavoriteList;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.ui.app.SlidingFragmentActivity;
import com.veldania.souyue.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites, newest first, the next page fetched as the list reaches its end; a
 * favourite opens in the reader. On the home screen its title bar's button opens the left menu,
 * elsewhere it closes the screen.
 */
public class FavoriteFragment extends Fragment implements IHttpListener,
		ProgressBarHelper.ProgressBarClickListener {

	private Http http = new Http(this);
	/**
	 * Read at tap time, so setHome may be called any time before the button is pressed.
	 */
	private boolean isHome;
	private List<Favorite> favorites = new ArrayList<Favorite>();
	private ArrayAdapter<String> adapter;
	private ProgressBarHelper progress;
	private boolean hasMore;

	public void setHome(boolean isHome) {
		this.isHome = isHome;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.favorite_list, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText(R.string.my_favorite);
		view.findViewById(R.id.btn_favorite_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isHome) {
					((SlidingFragmentActivity) getActivity()).toggle();
				} else {
					getActivity().finish();
				}
			}
		});
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		ListView list = (ListView) view.findViewById(R.id.favorite_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Only the title, url, keyword and srpId travel to the reader, under
				// "searchResultItem".
				Favorite favorite = favorites.get(position);
				SearchResultItem item = new SearchResultItem();
				item.title_$eq(favorite.title());
				item.url_$eq(favorite.url());
				item.keyword_$eq(favorite.keyword());
				item.srpId_$eq(favorite.srpId());
				Intent intent = new Intent(getActivity(), ReadabilityActivity.class);
				intent.putExtra("searchResultItem", item);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Clearing hasMore before asking keeps further scroll events from sending the same
				// request. It turns true again only if favoriteListSuccess reports more. Example:
				// first 5, visible 10 and total 15 ask; total 16 does not.
				if (hasMore && first + visible == total) {
					hasMore = false;
					// The cursor is the id of the last favourite shown.
					http.favoriteList(SYUserManager.getInstance().getToken(),
							favorites.get(favorites.size() - 1).id());
				}
			}
		});
		progress = new ProgressBarHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
		progress.setProgressBarClickListener(this);
		clickRefresh();
		return view;
	}

	@Override
	public void clickRefresh() {
		progress.showLoading();
		favorites.clear();
		adapter.clear();
		// Start 0L asks for the first page.
		http.favoriteList(SYUserManager.getInstance().getToken(), 0L);
	}

	public void favoriteListSuccess(FavoriteList list, AjaxStatus status) {
		progress.goneLoading();
		// Each page's flag replaces the old one, so the last page stops further loading.
		hasMore = list.hasMore();
		for (Favorite favorite : list.items()) {
			favorites.add(favorite);
			adapter.add(favorite.title());
		}
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		// A failed later page keeps the rows already shown and shows no error. hasMore stays false
		// until a later answer sets it again.
		if (favorites.isEmpty()) {
			progress.showNetError();
		}
	}
}
