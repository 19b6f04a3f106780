package com.veldania.souyue.content;

import android.graphics.Bitmap;

/**
 * What a share sends: a title, a text, a link, a picture and the picture's address, and the
 * keyword it is about.
 */
public class ShareContent {

	private String title;
	private String url;
	private Bitmap image;
	private String content;
	private String imageUrl;
	private String keyword;

	/**
	 * An empty share: every field is null until set.
	 */
	public ShareContent() {
	}

	/**
	 * keyword is not among these and has to be set with setKeyword.
	 */
	public ShareContent(String title, String url, Bitmap image, String content, String imageUrl) {
		this.title = title;
		this.url = url;
		this.image = image;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
