/*
 * Runs one background worker that uploads pictures and submits self-created posts. addRequest
 * saves an item in the SelfCreateHelper store and wakes the worker. The worker reads a pending
 * item from the store, uploads each readable local picture file to image storage and puts the
 * returned URL in its place. It then adds or updates the post over HTTP. The outcome goes to a
 * Handler, which broadcasts a list refresh. start() must come before addRequest(), and every store
 * access locks the shared helper instance.
 */
package com.veldania.souyue.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.upyun.api.IUpYunConfig;
import com.upyun.api.Uploader;
import com.upyun.api.utils.UpYunException;
import com.upyun.api.utils.UpYunUtils;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.db.SelfCreateHelper;
import com.veldania.souyue.module.SelfCreateItem;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.SYUserManager;
import com.veldania.souyue.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class SelfCreateUploadThread {
	private static SelfCreateUploadThread single = null;
	private boolean isStart = false;
	private static SimpleDateFormat formatDate = new SimpleDateFormat("yyMM/ddhh");
	private SelfCreateItem lastReqObj;
	private UploadTask ut;
	private String uid;
	private static Random r = new Random();

	private SelfCreateUploadThread() {
		super();
	}

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls share one object.
	 */
	public static synchronized SelfCreateUploadThread getInstance() {
		if (single == null) {
			single = new SelfCreateUploadThread();
		}
		return single;
	}

	class UploadToYun implements IUpYunConfig {
		@Override
		public String getSaveKey() {
			// The random part is nextInt(8999) + 1000, which gives 1000 to 9998. The key is the
			// formatted date, then the uid as a directory, then the uid again followed by that
			// number and ".jpg".
			return "/selfcreate" + formatDate.format(new Date()) + "/" + uid + "/" + uid + (r.nextInt(8999) + 1000)
					+ ".jpg";
		}

		/**
		 * Returns the stored path reported by the upload, or null when an UpYunException is
		 * caught.
		 */
		public String upload(File file) {
			String result = null;
			try {
				String policy = UpYunUtils.makePolicy(getSaveKey(), Uploader.getExpiration(), "souyue-image");
				// The signature covers the policy joined to the form key by "&".
				String signature = UpYunUtils.signature(policy + "&" + "YOUR_UPYUN_FORM_API_SECRET");
				result = Uploader.upload(policy, signature, "http://v0.api.upyun.com/souyue-image", file);
			} catch (UpYunException e) {
			}
			return result;
		}
	}

	/**
	 * Throws if start() was not called. A status-3 item is set to 4 and updated rather than
	 * inserted again. Other items are inserted and then updated.
	 */
	public void addRequest(SelfCreateItem sci) {
		if (!this.isStart) {
			throw new RuntimeException("service has not been started.");
		}
		if (ut != null) {
			synchronized (sch) {
				if (sci.status() != 3) {
					SelfCreateHelper.getInstance().addSelfCreateItem(sci);
				} else {
					sci.status_$eq(4);
				}
				SelfCreateHelper.getInstance().updateSelfCreateItem(sci);
			}
			// Waking the worker must happen while holding its monitor, the same lock the worker
			// waits on.
			synchronized (ut) {
				ut.notifyAll();
			}
		}
	}

	public void start() {
		if (!this.isStart) {
			this.isStart = true;
			this.startService();
		}
	}

	protected synchronized void startService() {

		// Creates the worker only once, so calling start() again after stop() does not launch a
		// second thread.
		if (this.ut == null) {
			this.ut = new UploadTask();
			Thread t = new Thread(this.ut);
			t.start();
		}
	}

	public void stop() {
		if (this.isStart) {
			this.isStart = false;
			this.stopService();
		}
	}

	/**
	 * Sets the stop flag first and then wakes the worker, so a waiting worker sees the flag on its
	 * next pass and returns.
	 */
	protected void stopService() {
		if (this.ut != null) {
			this.ut.stop();
			synchronized (this.ut) {
				this.ut.notifyAll();
			}
		}
	}

	private SelfCreateHelper sch = SelfCreateHelper.getInstance();

	protected SelfCreateItem getNextRequestObj() {
		synchronized (sch) {
			// Also stored in lastReqObj.
			this.lastReqObj = sch.getSelfCreateItem();
		}
		return this.lastReqObj;
	}

	class UploadTask implements Runnable {
		protected boolean stop = false;

		public void stop() {
			this.stop = true;
		}

		UploadToYun uty = new UploadToYun();

		public void run() {
			while (true) {
				// The item is fetched before the stop check, so on stop it stays in the store for
				// a later run.
				SelfCreateItem reqObj = getNextRequestObj();
				if (stop) {
					return;
				}
				try {
					if (reqObj == null) {
						// Checks again under the lock that addRequest notifies on, so a request
						// added between the two fetches cannot be missed before wait().
						synchronized (this) {
							if (getNextRequestObj() == null)
								this.wait();
						}
					} else {
						for (int i = 0; i < reqObj.conpics().size(); i++) {
							File f = new File(reqObj.conpics().get(i));
							String url = null;
							if (f != null && f.canRead()) {
								if (!reqObj.conpics().get(i).toLowerCase().contains("http:"))
									url = uty.upload(f);
								if (StringUtils.isEmpty(url))
									break; // 如果某一张图片没有上传成功，后面的图片不再上传
								else {
									// The returned path gets the image host in front and
									// "!android" after it, and replaces the local path at the same
									// index.
									url = "http://souyue-image.b0.upaiyun.com" + url + "!android";
									reqObj.conpics().set(i, url);
								}
							}
						}
					}
					if (reqObj != null) {
						boolean flag = true;
						// The post is submitted only if every entry is now a URL. An empty list
						// passes.
						for (String str : reqObj.conpics()) {
							if (!str.toLowerCase().contains("http:")) {
								flag = false;
								break;
							}
						}
						if (flag) {
							// The URLs are joined with single spaces and trimmed.
							StringBuffer conpic = new StringBuffer();
							if (reqObj.conpics().size() != 0 && reqObj.conpics() != null) {
								for (String string : reqObj.conpics()) {
									conpic.append(string + " ");
								}
							}
							// With no id the post is new. On success it leaves the store and sends
							// 11. On failure it is marked 3 and sends 12.
							if (TextUtils.isEmpty(reqObj.id())) {
								if (SelfCreateUploadHttp.addSelfCreate(SYUserManager.getInstance().getUser().token(),
										reqObj.keyword(), reqObj.srpId(), reqObj.md5(), reqObj.column_name(), reqObj
												.column_type() + "", reqObj.title(), reqObj.content(), conpic.toString()
												.trim())) {
									sch.delSelfCreateItem(reqObj);
									Message msg = new Message();
									msg.what = 11;
									handler.sendMessage(msg);
								} else {
									reqObj.status_$eq(3);
									sch.updateSelfCreateItem(reqObj);
									Message msg = new Message();
									msg.what = 12;
									handler.sendMessage(msg);
								}
							} else {
								// Status 4 is saved before the update request, so a crash
								// mid-request leaves the item marked in the store.
								reqObj.status_$eq(4);
								sch.updateSelfCreateItem(reqObj);
								if (SelfCreateUploadHttp.updateSelfCreate(SYUserManager.getInstance().getUser().token(),
										reqObj.keyword(), reqObj.srpId(), reqObj.md5(), reqObj.column_name(), reqObj
												.column_type() + "", reqObj.title(), reqObj.content(), conpic.toString()
												.trim(), reqObj.id())) {
									sch.delSelfCreateItem(reqObj);
									Message msg = new Message();
									msg.what = 13;
									handler.sendMessage(msg);
								} else {
									reqObj.status_$eq(3);
									sch.updateSelfCreateItem(reqObj);
									Message msg = new Message();
									msg.what = 14;
									handler.sendMessage(msg);
								}
							}
						} else {
							// Any picture left without a URL counts as a send error, and the item
							// is kept with status 3.
							reqObj.status_$eq(3);
							sch.updateSelfCreateItem(reqObj);
							Message msg = new Message();
							msg.what = 12;
							handler.sendMessage(msg);
						}
					}
				} catch (InterruptedException e) {
					Log.e("", "thread exception : InterruptedException" + e.getMessage());
				} catch (Throwable e) {
					Log.e("", "thread exception : Throwable" + e.getMessage());
				}
			}
		}

	}

	protected static final int SEND_SUCCESS = 11;
	protected static final int SEND_ERROR = 12;
	protected static final int UPDATE_SUCCESS = 13;
	protected static final int UPDATE_ERROR = 14;

	/**
	 * Every message, whatever its code, sends the same refresh broadcast with ismodify set to
	 * true.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent i = new Intent();
			i.putExtra("ismodify", true);
			i.setAction("action.refresh.selfcreate.listview");
			MainApplication.getInstance().sendBroadcast(i);
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	/**
	 * Must be set before uploads, because getSaveKey builds the path from it.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * msg is a string resource id, resolved through the application's resources.
	 */
	public void showToast(int msg) {
		SouYueToast.makeText(MainApplication.getInstance(),
				MainApplication.getInstance().getResources().getString(msg), Toast.LENGTH_SHORT).show();
	}
}
