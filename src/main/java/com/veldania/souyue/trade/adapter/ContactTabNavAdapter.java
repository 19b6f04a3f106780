package com.veldania.souyue.trade.adapter;

import android.content.Context;

/**
 * The tabs of a company's page (profile, supply, contact, address): the same titled tabs as the
 * trade home's.
 */
public class ContactTabNavAdapter extends HomeTopNavAdapter {

	public ContactTabNavAdapter(Context context) {
		// Uses the trade home's tab layout and NavigationBar titles.
		super(context);
	}
}
