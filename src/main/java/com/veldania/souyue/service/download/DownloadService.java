/*
 * Downloads the file named by the intent's "url" extra into the app's external downloads folder,
 * naming it with Md5Util.getMD5Str of the URL plus ".apk", then opens the package installer on it
 * through a FileProvider content URI. IntentService hands each intent to one worker thread in
 * turn, so two requests never write at the same time, and a request for a URL already fetched
 * writes over the same file.
 */
package com.veldania.souyue.service.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an ad's app (the "url" extra) into the app's download folder, one at a time, then
 * opens the installer for it.
 */
public class DownloadService extends IntentService {

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
				Md5Util.getMD5Str(url) + ".apk");
		try {
			// Both streams are open before the copy starts; the finally block closes them whether
			// the copy ends normally or throws.
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				// read returns -1 at the end of the stream, which ends the loop; each chunk of up
				// to 8192 bytes is written as soon as it is read.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
		} catch (IOException e) {
			// On any failure to open, read or write, the URL is logged with the exception and the
			// method returns, so no installer is started.
			Log.e("DownloadService", url, e);
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		// The authority must match the provider declared for the package name plus ".files". The
		// read grant lets the installer open the content URI, and NEW_TASK is needed because a
		// service has no task of its own to start an activity in.
		install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".files", file),
				"application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(install);
	}
}
