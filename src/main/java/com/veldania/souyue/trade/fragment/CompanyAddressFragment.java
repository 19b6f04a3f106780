/*
 * Shows a company's postcode and address, and opens map navigation when the address row is tapped.
 * setData fills the views from a ContactUs and keeps its latitude and longitude. onClick starts
 * MapNavigationActivity only when the address text and both coordinates are non-empty. setData
 * uses views looked up in initView, so it must run after onCreateView.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.trade.activity.MapNavigationActivity;
import com.veldania.souyue.trade.model.ContactUs;
import com.veldania.souyue.trade.ui.helper.IntentHelper;

/**
 * <企业联系方式>
 */
public class CompanyAddressFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "ContactUsFragment";

    private RelativeLayout rl_postcode;
    private RelativeLayout rl_address;

    private TextView companyAddress;

    private String lat;
    private String lng;

    /**
     * 企业名字
     */
    private String title;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container's layout parameters are not
        // applied to the root view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.trade_company_address,
                null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View view) {
        rl_postcode = (RelativeLayout) view.findViewById(R.id.rl_postcode);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);

        companyAddress = (TextView) view.findViewById(R.id.tv_contact_address);
        rl_address.setOnClickListener(this);
    }

    /**
     * 设置数据
     * @param data
     */
    public void setData(ContactUs data) {
        if (data != null){
            title = data.companyName;
            // A null or empty coordinate is stored as "", and onClick treats that as missing.
            lat = TextUtils.isEmpty(data.lat) ? "" : data.lat;
            lng = TextUtils.isEmpty(data.lng) ? "" : data.lng;
            
            // Both rows are made visible only when data arrives; if data is null they stay as laid
            // out.
            rl_postcode.setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tv_contact_postcode)).setText(data.postCode);

            rl_address.setVisibility(View.VISIBLE);
            companyAddress.setText(data.linkAddress);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address: {
                String adr = companyAddress.getText().toString().trim();
                // All three values must be present, or the tap does nothing.
                if (!TextUtils.isEmpty(adr) && !TextUtils.isEmpty(lat)
                        && !TextUtils.isEmpty(lng)) {
                    Intent i = new Intent(getActivity(), MapNavigationActivity.class);
                    i.putExtra("address", adr);
                    // The title extra is a fixed resource string and not the company name.
                    i.putExtra("title", getString(R.string.btn_label_map));
                    // The coordinates are passed on as the strings taken from ContactUs, without
                    // being parsed into numbers.
                    i.putExtra("latitude", lat);
                    i.putExtra("longtitude", lng);
                    IntentHelper.startActivityWithAnim(getActivity(), i);
                }
                break;
            }

            default:
                break;
        }
    }
}
