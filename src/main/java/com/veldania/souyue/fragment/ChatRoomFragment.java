/*
 * Builds the chat list over one comments list that every answer appends to, and pages back through
 * it with the last comment's id as the cursor. The loading flag stops onScroll from asking twice
 * while a request runs; show and onHttpError clear it. Posting disables the send button until
 * commentAddSuccess or onHttpError enables it again.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.adapter.UserReplyListAdapter;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.module.CommentList;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A search-result tab for the keyword's chat room (keyword, srpId): its posts, newest first, the
 * next page once the end of the list shows, and the box to post; after a post the newest page
 * shows again.
 */
@SuppressLint("ValidFragment")
public class ChatRoomFragment extends SRPFragment implements AbsListView.OnScrollListener {

	private final List<Comment> comments = new ArrayList<Comment>();
	private UserReplyListAdapter chats;
	private EditText input;
	private View send;
	private boolean hasMore;
	/**
	 * True from a list request until its answer or error arrives.
	 */
	private boolean loading;

	public ChatRoomFragment(Context context, NavigationBar nav) {
		super(context, nav);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.chat_room, container, false);
		ListView list = (ListView) root.findViewById(android.R.id.list);
		list.setEmptyView(root.findViewById(android.R.id.empty));
		chats = new UserReplyListAdapter(getActivity(), comments);
		list.setAdapter(chats);
		list.setOnScrollListener(this);
		input = (EditText) root.findViewById(R.id.et_content);
		send = root.findViewById(R.id.btn_send);
		send.setOnClickListener(this);
		return root;
	}

	@Override
	public void loadData() {
		// Marks the tab as requested and asks for the first page, start "0".
		hasDatas = true;
		loading = true;
		new Http(this).chatRoomList(srpId, "0");
	}

	public void commentListSuccess(CommentList list, AjaxStatus status) {
		show(list);
	}

	public void commentListToLoadMoreSuccess(CommentList list, AjaxStatus status) {
		show(list);
	}

	public void commentListToPullDownRefreshSuccess(CommentList list, AjaxStatus status) {
		// Clearing first makes the refreshed page replace the shown posts instead of adding to
		// them.
		comments.clear();
		show(list);
	}

	private void show(CommentList list) {
		comments.addAll(list.comments());
		hasMore = list.hasMore();
		loading = false;
		// A page that arrives before onCreateView still lands in comments, the list onCreateView
		// gives the adapter.
		if (chats != null) {
			chats.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Fires once the last row shows: first 10, visible 8 and total 18 give 18 >= 18. The next
		// page starts after the id of the last, oldest comment.
		if (hasMore && !loading && first + visible >= total) {
			loading = true;
			new Http(this).chatRoomListLoadMore(srpId, String.valueOf(comments.get(comments.size() - 1).id()));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onClick(View v) {
		String content = input.getText().toString().trim();
		// Text of only spaces trims to empty and is refused with a toast.
		if (content.length() == 0) {
			SouYueToast.makeText(getActivity(), R.string.contentisnull, Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled so that a second tap cannot post the same text while the first is pending.
		send.setEnabled(false);
		new Http(this).chatRoomAdd(SYUserManager.getInstance().getToken(), keyword, nav.url(), content, 0,
				nav.title(), srpId);
	}

	public void commentAddSuccess(Comment comment, AjaxStatus status) {
		input.setText("");
		send.setEnabled(true);
		// loading is set so that scrolling asks for no page while the refresh runs.
		loading = true;
		new Http(this).chatRoomRefreshList(srpId, "0");
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		// A refused post stays in the box to send again; the server's reason was shown.
		if (send != null) {
			// send is null when the error comes before onCreateView has run.
			send.setEnabled(true);
		}
		loading = false;
	}
}
