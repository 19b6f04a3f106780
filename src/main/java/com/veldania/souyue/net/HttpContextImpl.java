/*
 * Handles failures reported for one HTTP call, named by the method string given at construction.
 * HTTP status, JSON code and JSON parse errors all lead to one debug log, which is skipped for
 * "config". Business errors show the server's message in a short toast. An expired token deletes
 * the stored user and opens the home screen when an Activity was supplied.
 */
package com.veldania.souyue.net;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.HomeActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;

/**
 * HTTPSERVER返回值处理
 */
public class HttpContextImpl extends IHttpContext {

  private String method;
  /**
   * Set only by the two-argument constructor, so it is null otherwise.
   */
  private Activity ac;
  
  public HttpContextImpl(String method) {
    this.method=method;
  }

  public HttpContextImpl(String method, Activity ac) {
	this.method = method;
	this.ac = ac;
  }

  @Override
  public void onHttpCodeError(AjaxStatus status) {
	  onServerError();
  }
  
  @Override
  public void onJsonCodeError(HttpJsonResponse json) {
	  onServerError();
  }
  
  @Override
  public void onJsonParseError() {
	  onServerError();
  }
  
  private void onServerError() {
	  // Putting the constant first keeps a null method from throwing here.
	  if(!"config".equals(method)) {
	    Log.d("Http", "error on call:"+method);
	  }
  }

  @Override
  public void onBusinessError(String message) {
	  SouYueToast.makeText(MainApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onTokenExpired() {
	  String tag = SYUserManager.getInstance().getUserType();
	  // No toast when the user type is null or "0", but the stored user is still deleted below.
	  if (tag != null && !tag.equals("0")) {
		  SouYueToast.makeText(MainApplication.getInstance(), "您的登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
	  }
	  User user = SYUserManager.getInstance().getUser();
	  if (user != null) {
		  SYUserManager.getInstance().delUser(user);
		  // Without an Activity the user is removed but no screen is opened.
		  if (ac != null) {
			  ac.startActivity(new Intent(ac, HomeActivity.class));
		  }
	  }
  }
}
