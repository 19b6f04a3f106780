/*
 * Downloads the package at the given URL into the app's cache directory as "update.apk" using
 * FinalHttp, with a horizontal progress dialog that shows the download's progress. On success the
 * dialog closes and the system installer opens the file through the app's FileProvider. On failure
 * the dialog closes and a short "download failed" toast is shown. The callbacks capture the
 * activity and the dialog, so the activity must outlive the download.
 */
package com.veldania.souyue.trade.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;

/**
 * Downloads the new version's package the update check named, showing the progress, and hands it
 * to the system installer.
 */
public class DownloadNewAppUtil {

	public static void downLoadApk(final Activity activity, String url) {
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(activity.getString(R.string.loading_ing));
		// The dialog can't be dismissed by the user; only onSuccess or onFailure closes it.
		dialog.setCancelable(false);
		dialog.show();
		// The name is fixed, so each download overwrites the one before it.
		File apk = new File(activity.getCacheDir(), "update.apk");
		new FinalHttp().download(url, apk.getAbsolutePath(), new AjaxCallBack<File>() {
			@Override
			public void onLoading(long count, long current) {
				// count is the total length; while it is unknown (0 or less) the bar is left
				// alone. With count 2000 and current 500, the bar reads 500 of 2000, a quarter
				// full.
				if (count > 0) {
					dialog.setMax((int) count);
					dialog.setProgress((int) current);
				}
			}

			@Override
			public void onSuccess(File file) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The same provider authority as DownloadService, the package name plus ".files";
				// the read grant lets the installer read the content URI.
				intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file),
						"application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				activity.startActivity(intent);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				Toast.makeText(activity, R.string.umeng_common_download_failed,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
