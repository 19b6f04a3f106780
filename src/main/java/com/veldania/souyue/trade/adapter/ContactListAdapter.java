package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.ContactList;
import com.veldania.souyue.trade.ui.helper.ViewHolder;

/**
 * Rows of the member companies: name and synopsis; each row's tag is a ViewHolder with the
 * company's igid.
 */
public class ContactListAdapter extends TradeRowsAdapter<ContactList> {

	public ContactListAdapter(Context context) {
		super(context, R.layout.trade_contacts_list_item);
	}

	@Override
	protected void bind(View row, ContactList contact) {
		// A fresh holder on every bind, so a reused row never keeps the previous company's igid.
		ViewHolder holder = new ViewHolder();
		holder.id = contact.igid;
		row.setTag(holder);
		((TextView) row.findViewById(R.id.tv_company_name)).setText(contact.companyName);
		((TextView) row.findViewById(R.id.tv_company_profile)).setText(contact.companySynopsis);
	}
}
