package com.veldania.souyue.activity;

/**
 * Told which target was picked in a share menu.
 */
public interface PickerMethod {

	/** @param position the id of the share target picked (see ShareMenu) */
	void loadData(int position);
}
