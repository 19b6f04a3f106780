/*
 * FragmentActivity base with the same behaviour as the plain base activity. It registers with
 * AppManager only when the network is available and releases through finishActivity on destroy. It
 * sets the header title and makes requested title-bar buttons visible, and keeps one progress
 * dialog that is dismissed on pause.
 */
package com.veldania.souyue.ent.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.ent.AppManager;
import com.veldania.souyue.ent.http.AppRestClient;
import com.veldania.souyue.ent.ui.UIHelper;

/**
 * BaseFragmentActivity
 */
public class BaseFragmentActivity extends FragmentActivity{
		
	private ProgressDialog loadingDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Offline start shows a toast and skips registration, although onDestroy still calls
		// finishActivity.
		if(!AppRestClient.isNetworkAvailable(MainApplication.getInstance())){
			Toast.makeText(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
			return;
		}
		AppManager.getAppManager().addActivity(this);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
	
	/**
	 * 标题栏上的按钮 R.id.main_head_left R.id.main_head_right
	 * 
	 * @param title
	 *            标题
	 * @param btn_id
	 *            要显示的按钮ID
	 */
	public void initTitleBar(CharSequence title, int... btn_id) {
		if (findViewById(R.id.main_head_title) != null) {
			TextView title_text = (TextView) findViewById(R.id.main_head_title);
			title_text.setText(title);
		}
		// Each id is looked up in the current layout; ids without a view are ignored.
		if (btn_id != null && btn_id.length > 0) {
			for(int i : btn_id){
				if (findViewById(i) != null) {
					findViewById(i).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Creates the dialog once and reuses the same instance afterwards.
	 */
	public void loading(){
		if(loadingDialog==null)
			loadingDialog = UIHelper.showProgress(this, "提示", "加载中",true, true);
	}
	
	public void finishLoading(){
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Resolves the string resource and delegates to the CharSequence version.
	 */
	public void initTitleBar(int resid, int... btn_id) {
		initTitleBar(getString(resid),btn_id);
	}

	@Override
	protected void onPause() {
		super.onPause();
		finishLoading();
	}
}
