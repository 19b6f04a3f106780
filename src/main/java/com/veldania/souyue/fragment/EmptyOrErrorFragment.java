package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;

/**
 * The page shown in place of content there is none of: the tip text its caller names
 * ("viewTipText").
 */
public class EmptyOrErrorFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must carry "viewTipText" as a string resource id. A missing key reads as
		// 0, and 0 is not a valid resource id.
		View view = inflater.inflate(R.layout.empty_or_error, container, false);
		((TextView) view.findViewById(R.id.tv_tip)).setText(getArguments().getInt("viewTipText"));
		return view;
	}
}
