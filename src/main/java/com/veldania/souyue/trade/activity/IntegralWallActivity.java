/*
 * Hosts a points-earning web page and downloads the app packages it links to, installing each one
 * when it finishes. onCreate posts the form parameters to the offer list page, asks for the
 * signed-in user's points, and wires the two buttons and the web view. A web download passes
 * through setDownLoadListener, then setUpNotification, then downLoad. FinalHttp progress callbacks
 * post messages to handler, which updates or cancels the notification on the main thread. The
 * notification id counter i and the single mNotification are shared by these steps, and i is saved
 * in the "config" preferences so ids continue across launches.
 */
package com.veldania.souyue.trade.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.JiFen;
import com.veldania.souyue.module.MyPoints;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.trade.model.IntergralParmeter;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.CustomWebViewClient;
import com.veldania.souyue.utils.FmtMicrometer;
import com.veldania.souyue.utils.SYUserManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.util.EncodingUtils;

public class IntegralWallActivity extends WebSrcViewActivity {
	/**
	 * Id for the next download notification; each download takes the current value and then
	 * increments it.
	 */
	private int i = 0;

	private Http http;
	private User user;

	/**
	 * Builds the screen size as width, "*", then height, for example "1080*1920".
	 */
	public String getRatio() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int W = mDisplay.getWidth();
		int H = mDisplay.getHeight();
		return W + "*" + H;
	}

	private CustomWebView mWebview;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_src_view2);
		// The ratio is saved to preferences before the parameter object is built, so anything
		// reading "ratio" from "config" afterwards sees the current screen.
		sp = getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("ratio", getRatio());
		edit.commit();

		user = SYUserManager.getInstance().getUser();
		http = new Http(this);
		// The points query only runs for a signed-in user; otherwise the points label keeps its
		// layout text.
		if (user != null) {
			http.integral(user.userName());
		}
		IntergralParmeter mIntergralParmeter = new IntergralParmeter(this);
		String parameters = mIntergralParmeter.getParameters();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mWebview = (CustomWebView) findViewById(R.id.webView2);
		String url = "http://unm.veldania.com/cmunionad/adlist";
		// The list page is loaded with a POST whose body is the UTF-8 encoded parameter string,
		// not with a GET query.
		mWebview.postUrl(url, EncodingUtils.getBytes(parameters, "UTF-8"));
		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// The loading overlay is hidden once the page passes 70% progress rather than
				// waiting for 100%.
				if (newProgress > 70) {
					findViewById(R.id.ll_data_loading).setVisibility(View.INVISIBLE);
				}
			}
		});
		setclick();
		WebSettings settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
			settings.setPluginsEnabled(true);
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			settings.setPluginState(WebSettings.PluginState.ON);
		}
		mWebview.addJavascriptInterface(new JsInterface(), "ent"); // 添加js交互接口类
		mWebview.setWebViewClient(new CustomWebViewClient(this));
		// Restores the notification id counter where the last session stopped, or 0 on first run.
		i = sp.getInt("downloadid", 0);
		setDownLoadListener();
	}

	private TextView tv_getzsb;
	private TextView tv_jifen_jilu;

	private void setclick() {
		tv_jifen_jilu = (TextView) findViewById(R.id.tv_jifen_jilu);
		tv_jifen_jilu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntegralWallActivity.this, CreditsLogActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		tv_getzsb = (TextView) findViewById(R.id.tv_getzsb);
		tv_getzsb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a signed-in user there is no token to put in the exchange URL, so the
				// tap is ignored.
				if (user == null) {
					return;
				}
				String urlChange = "http://n.veldania.net/d3wap/gift/exchange-zsb-point.aspx?token="
						+ user.token();
				Intent creditsIntent = new Intent(IntegralWallActivity.this, WebSrcViewActivity.class);
				creditsIntent.putExtra("source_url", urlChange);
				startActivity(creditsIntent);
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}

	private void setDownLoadListener() {
		mWebview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				// The text after the last "plat_app_name=" is the download target. Its last path
				// segment, URL-decoded, becomes the file and display name. For
				// "...plat_app_name=a/My%20App.apk", name3 is "a/My App.apk" before decoding and
				// name4 is "My App.apk".
				String[] temp = url.split("plat_app_name=");
				if (temp.length > 0) {
					String name3 = temp[temp.length - 1];
					String[] temp2 = name3.split("/");
					String name4 = null;
					try {
						name4 = URLDecoder.decode(temp2[temp2.length - 1], "utf-8");
						setUpNotification(name4, name3);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private NotificationManager mNotificationManager;

	// 不跳转显示 下载过程
	private Handler handler = new Handler() {
		// Runs on the main thread so that the RemoteViews update and notify calls happen there and
		// not on the download callback's thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:// 下载中
				Obj obj = (Obj) msg.obj;
				String name = obj.name;
				int rate = msg.arg1;
				// Every download updates the same mNotification object, posting it under the id
				// carried in arg2.
				RemoteViews contentView = mNotification.contentView;
				contentView.setTextViewText(R.id.tv_notifycation_download_title, name);
				contentView.setTextViewText(R.id.tv_notifycation_download_info, rate + "%");
				contentView.setProgressBar(R.id.pb_notifycation_downloading, 100, rate, false);
				mNotificationManager.notify(msg.arg2, mNotification);
				break;
			case 1:// 下载完成
				mNotificationManager.cancel(msg.arg2);
				break;
			default:
				break;
			}
		};
	};

	class Obj {
		public File f;
		public String name;
	}

	private TelephonyManager tm;

	private void downLoad(final String url, final int i, final String name) {
		// Files are written to the root of external storage, so nothing is downloaded unless that
		// storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File baseDir = Environment.getExternalStorageDirectory();
			// Rejects names such as "../x.apk" that would resolve outside external storage, and
			// also cancels the notification already shown under id i.
			if (!isInsideDir(baseDir, new File(baseDir, name))) {
				mNotificationManager.cancel(i);
				Toast.makeText(IntegralWallActivity.this, " 下载失败了哦 ", Toast.LENGTH_SHORT).show();
				return;
			}
			FinalHttp http = new FinalHttp();
			http.download(
					url,
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
							+ name,
					new AjaxCallBack<File>() {

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast.makeText(IntegralWallActivity.this, " 下载失败了哦 ", Toast.LENGTH_SHORT)
									.show();

						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
							double currentD = current;
							double countD = count;
							// Converts the byte counts to a percentage in double precision, for
							// example 512 of 2048 bytes gives 25.
							long progress = (long) ((currentD / countD) * 100);
							Message msg = Message.obtain();
							Obj obj = new Obj();
							obj.name = name;
							msg.arg1 = (int) progress;
							msg.arg2 = i;
							msg.obj = obj;
							msg.what = 0;
							handler.sendMessage(msg);
						};

						@Override
						public void onSuccess(File t) {
							super.onSuccess(t);
							// The installer is started before the completion message is posted, so
							// the notification is cancelled after the install screen opens.
							installApk(t);
							// 通知下载完成
							Message msg = Message.obtain();
							Obj mObj = new Obj();
							mObj.f = t;
							mObj.name = name;
							msg.what = 1;
							msg.obj = mObj;
							msg.arg2 = i;
							handler.sendMessage(msg);

						}

						public void installApk(File t) {
							Intent intent = new Intent();
							// 执行动作
							intent.setAction(Intent.ACTION_VIEW);
							intent.addCategory("android.intent.category.DEFAULT");
							// Exposes the file through a FileProvider URI with the authority
							// package name plus ".files". The read-grant flag lets the installer
							// open it.
							intent.setDataAndType(FileProvider.getUriForFile(IntegralWallActivity.this,
									getPackageName() + ".files", t), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							startActivity(intent);
						}
					});
		} else {
			Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
		}
	};

	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			// A separator is added to the base before the prefix test so that a sibling such as
			// "/sdcard2/x" does not count as inside "/sdcard".
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private Notification mNotification;

	private void setUpNotification(String apkName, String url) {
		// 创建notification
		int icon = R.drawable.logo;
		CharSequence tickerText = "开始下载" + apkName;
		long when = System.currentTimeMillis();
		// Replaces mNotification for every new download; the handler then updates whichever object
		// was created last.
		mNotification = new Notification(icon, tickerText, when);
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// 自定义content
		RemoteViews contentView = new RemoteViews(this.getPackageName(),
				R.layout.trade_notifycation_download);
		contentView.setTextViewText(R.id.tv_notifycation_download_title, apkName);
		mNotification.contentView = contentView;
		// The notification is posted under the current i before the download starts, and i is
		// incremented only afterwards, so this download and its handler messages share that id.
		mNotificationManager.notify(i, mNotification);
		downLoad(url, i, apkName);
		i++;
	}

	@Override
	protected void onDestroy() {
		// Saves the counter so the next session does not reuse notification ids.
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("downloadid", i);
		edit.commit();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back steps through the web page history first and leaves the activity only when there is
		// no history left.
		if (mWebview.canGoBack()) {
			mWebview.goBack();
		} else {

			super.onBackPressed();
		}
	};

	private TextView tv_jifen;

	public void integralSuccess(MyPoints mp) {
		if (mp != null) {
			List<JiFen> jifens = mp.getScore();
			// Only entries flagged by isJF are shown. If several qualify, the last one overwrites
			// the label.
			for (JiFen jf : jifens) {
				if (jf.isJF()) {
					String cfj = "您目前有：" + FmtMicrometer.fmtMicrometer(jf.getNum()) + "积分";
					tv_jifen.setText(cfj);
				}
			}
		}
	}
}
