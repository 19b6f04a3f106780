package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;

/**
 * Writes a blog or forum post ("selfCreateItem" says for which keyword and column) and hands it
 * to the self-create upload, which sends it in the background.
 */
public class SendBlogActivity extends Activity {

	private SelfCreateItem sci;
	private EditText etTitle, etContent;

	int layout() {
		return R.layout.send_blog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		sci = (SelfCreateItem) getIntent().getSerializableExtra("selfCreateItem");
		((TextView) findViewById(R.id.tv_title)).setText(sci.column_name());
		etTitle = (EditText) findViewById(R.id.et_title);
		etContent = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String content = etContent.getText().toString().trim();
		String title = etTitle != null ? etTitle.getText().toString().trim() : null;
		if (TextUtils.isEmpty(content) || etTitle != null && TextUtils.isEmpty(title)) {
			SouYueToast.makeText(this, R.string.contentisnull, 0).show();
			return;
		}
		sci.title_$eq(title);
		sci.content_$eq(content);
		new Http(this).uploadImages(this, SYUserManager.getInstance().getUserId(), sci);
		finish();
	}
}
