/*
 * Screen that sends an article to the user's in-app friends. onCreate reads the article and the
 * prefilled text from the intent, and the send button posts them with the user's token. The Http
 * callbacks close the screen on success or re-enable sending on failure.
 */
package com.veldania.souyue.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;

/**
 * Shares an article ("searchResultItem") with the user's friends in the app: the text
 * ("content") can be edited, then goes to the server with the article.
 */
public class ShareToSouyueFriendsDialog extends BaseActivity implements View.OnClickListener, IHttpListener {

	private SearchResultItem item;
	private EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_souyue_friends_dialog);
		item = (SearchResultItem) getIntent().getSerializableExtra("searchResultItem");
		text = (EditText) findView(android.R.id.edit);
		text.setText(getIntent().getStringExtra("content"));
		findView(android.R.id.button1).setOnClickListener(this);
		findView(android.R.id.button2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == android.R.id.button1) {
			// Disabled so a second tap can't send the share twice while the request runs;
			// onHttpError turns it back on.
			v.setEnabled(false);
			// The first of the article's pictures, or an empty string when it has none.
			String image = item.image() != null && item.image().size() > 0 ? item.image().get(0) : "";
			new Http(this).share(SYUserManager.getInstance().getToken(), item.url(), item.title(), image,
					text.getText().toString(), item.date(), item.source(), item.keyword(), item.srpId());
		} else {
			// Any other click, here the cancel button, closes the screen without sending.
			finish();
		}
	}

	public void shareSuccess(Long newsId, AjaxStatus status) {
		SouYueToast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onHttpError(String methodName, AjaxStatus status) {
		SouYueToast.makeText(this, R.string.share_fail, Toast.LENGTH_SHORT).show();
		// Re-enabled so the user can retry the share.
		findView(android.R.id.button1).setEnabled(true);
	}
}
