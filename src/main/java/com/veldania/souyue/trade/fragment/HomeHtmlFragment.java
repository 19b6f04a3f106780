package com.veldania.souyue.trade.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.module.NavigationBar;

/**
 * The trade home's first page: the home web page at the tab's address, loaded with the view.
 */
@SuppressLint("ValidFragment")
public class HomeHtmlFragment extends SRPFragment {

	public HomeHtmlFragment(Context context, NavigationBar nav) {
		super(context, nav);
		// The page loads with its view; it has no result list to ask for.
		hasDatas = true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.trade_home_html, container, false);
		WebView webView = (WebView) root.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps the links the page follows inside this view.
		webView.setWebViewClient(new WebViewClient());
		// The page is loaded again each time the view is created.
		webView.loadUrl(nav.url());
		return root;
	}
}
