/*
 * Shows a paged list of comments: the user's own comments when the "type" extra is 1 (the
 * default), otherwise replies to the user. Paging uses lastId as a cursor. 0 requests the first
 * page, and each successful response sets it to the id of the last comment received. hasMore is
 * set to false when a request is sent and restored from the server's answer, so only one page is
 * in flight at a time. Scrolling to the end calls doUpdate, which loads the next page. onResume
 * resets the cursor and reloads. Tapping a row opens CommentaryActivity for that comment's
 * article.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.adapter.UserReplyListAdapter;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.Comment;
import com.veldania.souyue.module.CommentList;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.ProgressBarHelper;
import com.veldania.souyue.utils.LogDebugUtil;
import com.veldania.souyue.utils.SYUserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyCommentsActivity extends RightSwipeActivity implements IHttpListener {

	public static final String TYPE = "type";

	private ListView user_account_reply_list;
	private TextView user_account_reply_list_empty;

	private Http http;
	private User user;

	private UserReplyListAdapter adapter;
	private View loadMoreView;
	private TextView tv_loadmore;

	/**
	 * 0 means the first page. loadData always sends a request in that case, and the success
	 * handler then clears the old rows.
	 */
	private long lastId = 0;
	private Boolean hasMore = true;
	/**
	 * Stays true until the first response arrives. While it is true, doUpdate ignores scroll
	 * events.
	 */
	private boolean onInitState;
	private View footerView;

	private List<Comment> news;
	private int commentType = 1;// 默认是查看自己的评论列表

	private String loading, nomore_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mycomments);
		this.setCanRightSwipe(true);

		if (getIntent() != null)
			commentType = getIntent().getIntExtra(TYPE, 1);

		((TextView) findViewById(R.id.activity_bar_title))
				.setText(getResString(commentType == 1 ? R.string.mycomments
						: R.string.reply_me_comment));

		http = new Http(this);
		footerView = LayoutInflater.from(this).inflate(R.layout.load_more, null);
		loadMoreView = footerView.findViewById(R.id.load_more_progress);
		tv_loadmore = (TextView) footerView.findViewById(R.id.btn_load_more);
		loading = getResString(R.string.more_loading);
		nomore_loading = getResString(R.string.nomore_loading);
		tv_loadmore.setText(loading);

		user_account_reply_list_empty = (TextView) findViewById(R.id.tv_userAccountActivity_empty);
		user_account_reply_list_empty
				.setText(commentType == 1 ? R.string.usercomment_commit_empty
						: R.string.usercomment_reply_empty);
		user_account_reply_list = (ListView) findViewById(R.id.lv_user_account_reply_list);

		user_account_reply_list.addFooterView(footerView);

		onInitState = true;

		user_account_reply_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer is part of the list, so taps on it arrive here and are ignored.
				if (footerView == view) {
					LogDebugUtil.v("TAG", "onItemClick loadMoreView");
				} else {
					// Each row's tag is the adapter's ViewHolder, which carries the Comment shown
					// in it.
					Comment comment = ((UserReplyListAdapter.ViewHolder) view.getTag()).comment;
					SearchResultItem srItem = new SearchResultItem();
					Bundle bundle = new Bundle();

					srItem.title_$eq(comment.title());
					srItem.keyword_$eq(comment.keyword());
					srItem.date_$eq("" + comment.date());
					try {
						// The comment URL is URL-decoded before it is handed to the next screen.
						// If decoding throws, the URL is left unset.
						srItem.url_$eq(URLDecoder.decode(comment.url(), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					srItem.srpId_$eq(comment.srpId());

					bundle.putSerializable("searchResultItem", srItem);
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putSerializable("searchResultItem", srItem);
					intent.setClass(MyCommentsActivity.this, CommentaryActivity.class);
					intent.putExtras(b);
					intent.putExtra("from", "mycomments");
					startActivity(intent);
					overridePendingTransition(R.anim.left_in, R.anim.left_out);
				}
			}
		});

		user_account_reply_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The list counts as scrolled to the end when the last visible position reaches
				// the total, which includes the footer. For example, first 5 + visible 10 = total
				// 15 triggers doUpdate.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					doUpdate();
				}
			}
		});

		news = new ArrayList<Comment>();
		adapter = new UserReplyListAdapter(this, news);
		user_account_reply_list.setAdapter(adapter);

		pbHelp = new ProgressBarHelper(this, null);
		pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
			@Override
			public void clickRefresh() {
				// Setting hasMore again lets a refresh retry even when lastId is not 0.
				hasMore = true;
				loadData();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		user = SYUserManager.getInstance().getUser();
		// Without a logged-in user no request is sent, because loadData needs the user's token.
		if (user != null) {
			lastId = 0;
			loadData();
		}
	}

	protected void loadData() {
		// Example: after a page ending in id 42 with hasMore false, only a reset of lastId to 0
		// (as in onResume) or a refresh sends another request.
		if (hasMore || lastId == 0) {
			http.commentListMy(user.token(), lastId, commentType);
			// Cleared right away so scroll events cannot send the same page twice. If the request
			// fails, it stays false until a reset.
			hasMore = false;
		}
	}
	
	public void commentListMySuccess(CommentList commentList) {

		if (onInitState) {
			onInitState = false;
		}
		pbHelp.goneLoading();
		// lastId is still 0 only for a first-page response, so the old rows are replaced rather
		// than appended.
		if (adapter != null && lastId == 0) {
			adapter.clearNotices();
		}
		loadMoreView.setVisibility(View.GONE);
		// A null CommentList is handled like an empty page.
		List<Comment> comments = commentList == null ? null : commentList.comments();
		if (commentList != null && comments.size() != 0) {
			LogDebugUtil.v("TAG", "lastId=" + lastId + "; size=" + comments.size());
			user_account_reply_list_empty.setVisibility(View.INVISIBLE);
			user_account_reply_list.setVisibility(View.VISIBLE);

			// Advances the cursor to the last comment, so the next request starts after it.
			lastId = comments.get(comments.size() - 1).id();

			news = comments;
			hasMore = commentList.hasMore();
			for (Comment comment : comments) {
				adapter.addItem(comment);
			}
			adapter.notifyDataSetChanged();
		}
		// The empty message depends on the adapter's total count, so an empty later page keeps the
		// rows already shown.
		if (adapter.getCount() <= 0) {
			user_account_reply_list_empty.setVisibility(View.VISIBLE);
			user_account_reply_list.setVisibility(View.GONE);
		}
		// The footer text also acts as a gate: doUpdate loads only while it reads "loading", so
		// "no more" stops scroll-triggered loads.
		if (hasMore) {
			loadMoreView.setVisibility(View.VISIBLE);
			tv_loadmore.setText(loading);
		} else {
			tv_loadmore.setText(nomore_loading);
		}
	}

	protected void doUpdate() {
		synchronized (hasMore) {
			// All three conditions must hold: the first page has arrived, the footer still reads
			// "loading", and the server reported more pages.
			if (!onInitState && tv_loadmore.getText().equals(loading) && hasMore) {
				loadData();
			}
		}
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
		// Every failed request shows the same network-error view.
		pbHelp.showNetError();
	}

	public String getResString(int id) {
		return getResources().getString(id);
	}
}
