package com.veldania.souyue.trade.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.ContactUs;

/**
 * The contact tab of a company's page: the company's name and address.
 */
public class CompanyContactFragment extends Fragment {

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so that setData can reach the text views after creation.
		view = inflater.inflate(R.layout.trade_company_contact, container, false);
		return view;
	}

	/** Shows the company; null (not loaded yet) changes nothing. */
	public void setData(ContactUs data) {
		// Before onCreateView, view is null and the data is dropped, not kept for later.
		if (data != null && view != null) {
			((TextView) view.findViewById(R.id.tv_company_name)).setText(data.companyName);
			((TextView) view.findViewById(R.id.tv_contact_address)).setText(data.linkAddress);
		}
	}
}
