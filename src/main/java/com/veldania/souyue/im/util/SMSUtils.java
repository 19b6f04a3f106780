package com.veldania.souyue.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.veldania.souyue.net.Http;
import com.veldania.souyue.utils.SYUserManager;

/**
 * Invites a friend by SMS: opens the SMS composer with the invitation and watches the sent
 * messages; once it has gone out, the invitation (its number) is reported so the user gets the
 * invite reward, and the handler receives the text (Message.obj).
 */
public class SMSUtils {

    private static final Uri SMS = Uri.parse("content://sms");
    private static final Uri SENT = Uri.parse("content://sms/sent");

    private final Activity activity;
    private final Handler handler;
    private ContentObserver observer;

    public SMSUtils(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void sendSms(final String content) {
        // Drops any earlier watcher, so only the latest invitation is watched.
        unListening(activity);
        // onChange runs on the handler's thread.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                // Matches sent messages by exact body, newest first; address is the recipient's
                // number.
                Cursor c = activity.getContentResolver().query(SENT, new String[] { "address" },
                        "body=?", new String[] { content }, "date desc");
                // The query can give null when the provider cannot answer.
                if (c == null) {
                    return;
                }
                if (c.moveToFirst()) {
                    new Http(this).giveCoinAfterSendSmsToInviteUser(
                            SYUserManager.getInstance().getToken(), c.getString(0));
                    handler.obtainMessage(0, content).sendToTarget();
                    // Unregistered after the first match, so each invitation is reported once;
                    // changes before the message reaches the sent folder find nothing and keep the
                    // watcher.
                    unListening(activity);
                }
                c.close();
            }
        };
        activity.getContentResolver().registerContentObserver(SMS, true, observer);
        // "smsto:" with no number leaves the recipient to the user in the composer.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        activity.startActivity(intent);
    }

    /**
     * The watcher stays registered until a match or this call.
     */
    public void unListening(Context context) {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
}
