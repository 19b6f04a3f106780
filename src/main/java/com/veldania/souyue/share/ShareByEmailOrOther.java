/*
 * Builds share intents from a ShareContent whose text is its content, a space, then its URL.
 * E-mail and SMS go through a system chooser limited by the mailto: or smsto: scheme. shareToApp
 * sends plain text straight to one package, and the per-network share classes use it.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.content.ShareContent;
import com.veldania.souyue.ui.SouYueToast;

/**
 * Shares by e-mail, by SMS, or by handing the text to another app on the device.
 */
public class ShareByEmailOrOther {

	public static void shareByEmail(Activity activity, ShareContent content) {
		// ACTION_SENDTO with an empty mailto: address offers only e-mail apps and leaves the
		// recipient blank.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, text(content));
		activity.startActivity(Intent.createChooser(intent,
				activity.getString(R.string.choose_email_description)));
	}

	public static void shareBySMS(Activity activity, ShareContent content) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text(content));
		activity.startActivity(Intent.createChooser(intent,
				activity.getString(R.string.choose_sms_description)));
	}

	/** Sends the text to the app of that package; says so when the app isn't there. */
	static void shareToApp(Context context, String pkg, ShareContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(pkg);
		intent.putExtra(Intent.EXTRA_TEXT, text(content));
		// NEW_TASK is needed because context may not be an activity, as with the application
		// context that ShareByWeixin passes.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			SouYueToast.makeText(context, R.string.share_app_missing, Toast.LENGTH_SHORT).show();
		}
	}

	private static String text(ShareContent content) {
		// A null content or URL comes out as the word null in the shared text.
		return content.getContent() + " " + content.getUrl();
	}
}
