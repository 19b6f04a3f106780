/*
 * Shows a form for naming a new group, checks the name's length in GBK bytes and sends a group-add
 * request through Http. The "from" extra decides where save and cancel lead: either on to
 * SubscriptionDialog with the typed name, or back with a "changeText" broadcast. A null result in
 * groupAddSuccess reports failure. A non-null result sets the "update" and "isCreate" preference
 * flags and returns the new id and name to the caller as RESULT_OK.
 */
package com.veldania.souyue.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.SettingSubListActivity;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CreateGroupDialog extends BaseActivity implements OnClickListener, IHttpListener {

	/**
	 * Holds the save and cancel buttons once initView has run; they share this activity as their
	 * click listener.
	 */
	private List<Button> btnSet= new ArrayList<Button>();
	private EditText et_group_name;
	private Http http;
	private String from;
	private String token;
	private String keyword;
	private String srpId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		http = new Http(this);
		if(sysp==null){
			sysp = SYSharedPreferences.getInstance();
		}
		setContentView(R.layout.group_dialog_addgroup);
		token = SYUserManager.getInstance().getToken();
		// The caller's tag; only "SettingGroupActivtiy" and "popmenu" are matched below, and null
		// or empty takes the default path.
		from = this.getIntent().getStringExtra("from");
		keyword = this.getIntent().getStringExtra("keyword");
		srpId = this.getIntent().getStringExtra("srpId");
		initView();
	}

	private void initView() {
		et_group_name = (EditText) findViewById(R.id.et_add_group_name);
		btnSet.add((Button) findViewById(R.id.btn_add_save));
		btnSet.add((Button) findViewById(R.id.btn_add_canel));

		for (Button btn : btnSet) {
			btn.setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			// 保存对输入集合名称的操作，同时传递该集合名
			case R.id.btn_add_save:
				String groupName = et_group_name.getText().toString().trim();
				try {
					// The name must be 1 to 12 GBK bytes; a Chinese character takes 2 bytes, so
					// six fit (12) and seven (14) are rejected.
					if (groupName != null && groupName.getBytes("GBK").length > 0) {
						if (groupName.getBytes("GBK").length > 12) {
							SouYueToast.makeText(this, R.string.group_name_length, Toast.LENGTH_SHORT).show();
							break;
						} else {
							http.groupAdd(token, groupName);
						}
					} else {
						SouYueToast.makeText(this, R.string.group_name_not_empty, Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The sub dialog opens right after the request is queued, without waiting for
				// groupAddSuccess or onHttpError.
				if (from != null && !"".equals(from)) {
					if (from.equals("SettingGroupActivtiy") || from.equals("popmenu")) {
						startSubDialog();
					}
				}
				break;
	
			// 取消操作，返回至集合界面
			case R.id.btn_add_canel:
				// Cancel with "SettingGroupActivtiy" goes on to the sub dialog; every other case
				// broadcasts -1 on "changeText" and closes.
				if (from != null && !"".equals(from)) {
					if (from.equals("SettingGroupActivtiy")) {
						startSubDialog();
					}else {
						Intent mIntent = new Intent("changeText");
						mIntent.putExtra("changeText", -1);
						sendBroadcast(mIntent);
						finish();
					}
				}else {
					Intent mIntent = new Intent("changeText");
					mIntent.putExtra("changeText", -1);
					sendBroadcast(mIntent);
					finish();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Passes the caller's context and the typed name on to SubscriptionDialog, then finishes so
	 * this dialog leaves the back stack; keyword is added only when present.
	 */
	private void startSubDialog() {
		Intent intent = new Intent();
		intent.setClass(CreateGroupDialog.this, SubscriptionDialog.class);
		intent.putExtra("from", from);
		if (keyword!=null) {			
			intent.putExtra("keyword", keyword);
		}
		intent.putExtra("srpId", srpId);
		intent.putExtra("group_name", et_group_name.getText().toString().trim());
		CreateGroupDialog.this.startActivity(intent);
		CreateGroupDialog.this.finish();
	}

	/**
	 * Clears the typed name so a failed name is not reused; the toast shows once initView has
	 * added the buttons.
	 */
	@Override
	public void onHttpError(String methodName, AjaxStatus as) {
		et_group_name.setText("");
		if (btnSet.size() > 0) {
			SouYueToast.makeText(getApplicationContext(), R.string.create_group_fail, Toast.LENGTH_SHORT).show();
		}
	}
		
	/**
	 * A null result is a failure; either way the activity finishes.
	 */
	public void groupAddSuccess(Long result) {
		if (result == null) {
			SouYueToast.makeText(getApplicationContext(), R.string.create_group_fail, Toast.LENGTH_SHORT).show();
		}else {
			// 更新订阅列表
			sysp.putBoolean("update", true);
			sysp.putBoolean("isCreate", true);
			SouYueToast.makeText(getApplicationContext(), R.string.create_group__success, Toast.LENGTH_SHORT).show();
			
			// The intent only carries the result back through setResult; it is not started.
			Intent aintent = new Intent(this, SettingSubListActivity.class);
			aintent.putExtra("group_name", StringUtils.isEmpty(et_group_name.getText().toString().trim()) ? "" : et_group_name.getText().toString().trim());
			aintent.putExtra("id", result);
			setResult(RESULT_OK, aintent);
		}
		finish();
	}
}
