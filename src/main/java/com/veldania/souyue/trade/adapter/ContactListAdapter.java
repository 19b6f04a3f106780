package com.veldania.souyue.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.ContactList;
import com.veldania.souyue.trade.ui.helper.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the member companies: name and synopsis; each row's tag is a ViewHolder with the
 * company's igid.
 */
public class ContactListAdapter extends BaseAdapter {

	private final Context context;
	private final List<ContactList> contacts = new ArrayList<ContactList>();

	public ContactListAdapter(Context context) {
		this.context = context;
	}

	public void clearData() {
		contacts.clear();
		notifyDataSetChanged();
	}

	/** Copies the rows: the caller reuses its list for the next page. */
	public void addToEnd(List<ContactList> more) {
		contacts.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public ContactList getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.trade_contacts_list_item, parent, false);
		ContactList contact = contacts.get(position);
		ViewHolder holder = new ViewHolder();
		holder.id = contact.igid;
		row.setTag(holder);
		((TextView) row.findViewById(R.id.tv_company_name)).setText(contact.companyName);
		((TextView) row.findViewById(R.id.tv_company_profile)).setText(contact.companySynopsis);
		return row;
	}
}
