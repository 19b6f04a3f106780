package com.veldania.souyue.activity;

/**
 * Told by a list adapter when its last row shows and the next page should be fetched.
 */
public interface LoadingDataListener {

	/**
	 * @param start the number of rows already loaded
	 * @param type  the list the page belongs to; empty for the default list
	 */
	void loadDataMore(long start, String type);
}
