package com.veldania.souyue.content;

/**
 * A screen that can say what it would share.
 */
public interface IShareContentProvider {

	/**
	 * What the screen would share at the moment it is asked.
	 */
	ShareContent getShareContent();
}
