package com.veldania.souyue.trade.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.model.ContactUs;
import com.veldania.souyue.trade.net.AQueryHelper;
import com.veldania.souyue.trade.net.ILoadData;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.trade.util.TradeFileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile tab of a company's page: its synopsis, loaded by the company's igid once the tab is
 * up.
 */
public class CompanyProfileFragment extends Fragment implements ILoadData {

	private String igid;
	private TextView synopsis;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trade_company_profile, container, false);
		synopsis = (TextView) view.findViewById(R.id.tv_company_profile);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads only once the activity exists, because the AQuery needs getActivity(). loadData
		// must have set igid before this.
		loadOrHistoryData();
	}

	/** The company to show; it loads when the tab is up. */
	public void loadData(String igid) {
		// Only stores the id. The request is made by loadOrHistoryData.
		this.igid = igid;
	}

	@Override
	public void loadOrHistoryData() {
		if (igid != null) {
			// COMPANY_INFO ends in "igid=", so igid is appended as it is. false uses a cached
			// answer when there is one.
			AQueryHelper.loadOrHistoryData(new AQuery(getActivity()), TradeUrlConfig.COMPANY_INFO + igid,
					this, false);
		}
	}

	@Override
	public void onloadOrHistoryDataCallback(String url, File cacheFile, AjaxStatus status) {
		// Any code but 200 leaves the synopsis as it was.
		if (status.getCode() == 200) {
			try {
				// The cache file holds the whole company-info answer, which is one ContactUs
				// object.
				setData(ContactUs.newInstance(new JSONObject(TradeFileUtils.readDataFromFile(cacheFile))));
			} catch (JSONException e) {
				// nothing to show
			}
		}
	}

	/** Shows the company's synopsis; null (not loaded yet) changes nothing. */
	public void setData(ContactUs data) {
		// synopsis is null before onCreateView.
		if (data != null && synopsis != null) {
			synopsis.setText(data.companySynopsis);
		}
	}
}
