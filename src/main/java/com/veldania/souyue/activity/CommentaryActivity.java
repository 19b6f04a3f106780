/*
 * One list of comments backs the adapter. onCreate loads the first page from offset 0. Scrolling
 * asks for later pages by the last comment's id, and each sent comment is inserted at the top. The
 * loading flag, set before each page request, blocks further page requests until that page's
 * success or an error arrives. hasMore from the latest page decides whether scrolling asks again.
 * Replies to Http requests come back through the listener methods below.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.module.CommentList;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on an article ("searchResultItem": its url, title, keyword, srpId), newest first,
 * the next page once the end of the list shows, and the box to send one. The number of comments
 * sent here goes back to the caller as "comment_count".
 */
public class CommentaryActivity extends RightSwipeActivity implements IHttpListener,
		View.OnClickListener, AbsListView.OnScrollListener {

	private SearchResultItem item;
	private Http http;
	private final List<Comment> comments = new ArrayList<Comment>();
	private ArrayAdapter<Comment> adapter;
	private EditText input;
	private View send;
	private boolean hasMore;
	/**
	 * Starts true so that scroll events fired before the first page arrives don't request a second
	 * page.
	 */
	private boolean loading = true;
	/**
	 * Counts the comments sent during this visit. The running total is returned as the result
	 * after each successful send.
	 */
	private int sent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentary);
		item = (SearchResultItem) getIntent().getSerializableExtra("searchResultItem");
		((TextView) findView(R.id.activity_bar_title)).setText(item.title());
		findView(R.id.goBack).setOnClickListener(this);
		input = (EditText) findView(R.id.et_content);
		send = findView(R.id.btn_send);
		send.setOnClickListener(this);
		// The layout id 0 is never used because getView inflates its own row. A row the list
		// passes back is reused.
		adapter = new ArrayAdapter<Comment>(this, 0, comments) {
			@Override
			public View getView(int position, View row, ViewGroup parent) {
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.commentary_list_item, parent, false);
				}
				Comment c = getItem(position);
				((TextView) row.findViewById(R.id.tv_comment_from)).setText(c.nickname());
				((TextView) row.findViewById(R.id.tv_comment_time)).setText(DateFormat.format(
						"yyyy-MM-dd HH:mm", c.date()));
				((TextView) row.findViewById(R.id.tv_comment_content)).setText(c.content());
				return row;
			}
		};
		ListView list = (ListView) findView(android.R.id.list);
		list.setEmptyView(findView(android.R.id.empty));
		list.setAdapter(adapter);
		list.setOnScrollListener(this);
		setCanRightSwipe(true);
		http = new Http(this);
		http.commentList(item.url(), 0);
	}

	public void commentListSuccess(CommentList list, AjaxStatus status) {
		show(list);
	}

	public void commentListToLoadMoreSuccess(CommentList list, AjaxStatus status) {
		show(list);
	}

	private void show(CommentList list) {
		// The first page and every later page are both appended, so the list keeps the order in
		// which the server sent the pages.
		comments.addAll(list.comments());
		hasMore = list.hasMore();
		loading = false;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// The last row is on screen when first + visible >= total. For example, rows 10 to 19
		// visible out of 20 gives 10 + 10 >= 20. loading is set before the request so that the
		// scroll events that follow don't ask for the same page again.
		if (hasMore && !loading && first + visible >= total) {
			loading = true;
			// The page is requested by the id of the last comment in the list.
			http.commentListToLoadMore(item.url(), comments.get(comments.size() - 1).id());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.goBack) {
			finish();
			return;
		}
		String content = input.getText().toString().trim();
		if (content.length() == 0) {
			SouYueToast.makeText(this, R.string.comment_content_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// The button stays disabled until the answer or an error comes back, so a second tap can't
		// send the same text twice.
		send.setEnabled(false);
		http.commentAdd(SYUserManager.getInstance().getToken(), item.keyword(), item.url(), content,
				0, item.title(), item.srpId());
	}

	public void commentAddSuccess(Comment comment, AjaxStatus status) {
		// Inserting at index 0 keeps the list newest first.
		comments.add(0, comment);
		adapter.notifyDataSetChanged();
		input.setText("");
		send.setEnabled(true);
		sent++;
		// The result holds the running total, so after two sends the caller receives comment_count
		// 2.
		setResult(RESULT_OK, new Intent().putExtra("comment_count", sent));
		SouYueToast.makeText(this, R.string.commentary_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		// A refused comment stays in the box to send again; the server's reason was shown.
		send.setEnabled(true);
		// Clearing loading lets the next scroll to the end ask again for a page that failed.
		loading = false;
	}
}
