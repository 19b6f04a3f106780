/*
 * Base activity that registers each instance with AppManager when the network is available and
 * hands it to finishActivity on destroy. It also offers title-bar setup and a single shared
 * progress dialog, which is dismissed whenever the activity pauses.
 */
package com.veldania.souyue.ent.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.ent.AppManager;
import com.veldania.souyue.ent.http.AppRestClient;
import com.veldania.souyue.ent.ui.UIHelper;

/**
 * BaseActivity
 */
public class BaseActivity extends Activity{
		
	private ProgressDialog loadingDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When offline it shows a toast and returns early, so this instance is never added to
		// AppManager.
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
		// Ids with no matching view are skipped; the buttons are only made visible, never hidden.
		if (btn_id != null && btn_id.length > 0) {
			for(int i : btn_id){
				if (findViewById(i) != null) {
					findViewById(i).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * The dialog is created only on the first call; later calls leave the existing instance as it
	 * is.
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
	
	public void initTitleBar(int resid, int... btn_id) {
		initTitleBar(getString(resid),btn_id);
	}

	@Override
	protected void onPause() {
		super.onPause();
		finishLoading();
	}
}
