package com.veldania.souyue.service.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.veldania.liuchenghua02.R;

/**
 * Asks before an ad's file is downloaded away from wifi; the positive button runs onDownload.
 */
public class DownloadAlert extends AlertDialog {

	public DownloadAlert(Context context, DialogInterface.OnClickListener onDownload) {
		super(context);
		setMessage(context.getString(R.string.ad_download_tips));
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), onDownload);
		// Cancel has no listener: the dialog just closes and nothing is downloaded.
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
				(DialogInterface.OnClickListener) null);
	}
}
