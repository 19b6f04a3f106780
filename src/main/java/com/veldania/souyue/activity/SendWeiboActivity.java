package com.veldania.souyue.activity;

import com.veldania.liuchenghua02.R;

/**
 * Writes a weibo: the blog form without the title.
 */
public class SendWeiboActivity extends SendBlogActivity {

	@Override
	int layout() {
		return R.layout.send_weibo;
	}
}
