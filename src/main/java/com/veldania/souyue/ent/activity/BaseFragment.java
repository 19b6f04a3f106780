/*
 * Base fragment that reads a title and a show-back flag from its arguments in onCreate. It applies
 * them in onActivityCreated to the view a subclass has stored in root. If root holds a loading
 * layout, a ProgressBarHelper shows the loading state, switches to a network error when offline,
 * and sends refresh clicks to the subclass's progressCallBack.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.ent.http.AppRestClient;
import com.veldania.souyue.ui.ProgressBarHelper;

public abstract class BaseFragment extends Fragment {
	/**
	 *  页面显示标题KEY
	 */
	public static final String KEY_HEAD_TITLE_TEXT = "title";
	/**
	 *  是否显示返回按钮KEY
	 */
	public static final String KEY_SHOW_BACK_BTN = "isShowBackBtn";
	/**
	 *  主类别ID
	 */
	public static final String KEY_CATE_ID = "cate_id";
	/**
	 * 	公司logoKey
	 */
	public static final String KEY_COMPANY_LOGO_URL = "COMPANY_LOGO_URL";
	
	protected FragmentActivity mContext;
	
	/**
	 * Subclasses must set this before onActivityCreated; while it is null, no title, back button
	 * or progress helper is wired.
	 */
	protected View root;
	protected boolean isShowBackBtn = false;
    protected Button btnGoBack;
	protected ProgressBarHelper progress; 
	private String title;//fragment标题
	protected TextView headTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing keys keep their defaults: no title, and the back button hidden.
		Bundle mArg = getArguments();
		if(mArg!=null){
			if(mArg.containsKey(KEY_SHOW_BACK_BTN)){
				isShowBackBtn = mArg.getBoolean(KEY_SHOW_BACK_BTN);
			}
			if(mArg.containsKey(KEY_HEAD_TITLE_TEXT)){
				title = mArg.getString(KEY_HEAD_TITLE_TEXT);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		
		if(root!=null){
			headTitle = (TextView) root.findViewById(R.id.main_head_title);
			if(headTitle!=null
					&&title!=null){
				headTitle.setText(title);
			}
			btnGoBack = (Button) root.findViewById(R.id.btn_goback);
			if(btnGoBack!=null){
			    btnGoBack.setVisibility(isShowBackBtn?View.VISIBLE:View.GONE);
			}
			View mLoadLayout = root.findViewById(R.id.ll_data_loading);
	        if(mLoadLayout!=null){
	        	progress = new ProgressBarHelper(mContext, mLoadLayout);
	        	progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
					@Override
					public void clickRefresh() {
						progressCallBack();
					}
				});
	        	// Loading is shown first, then replaced by the error view when offline; the
	        	// subclass later decides what the helper shows.
	        	progress.showLoading();
	        	if(!AppRestClient.isNetworkAvailable(mContext)){
	    			progress.showNetError();
	    		}
	        }
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Runs when the user taps refresh on the progress layout, typically to reload data.
	 */
	protected abstract void progressCallBack();

}
