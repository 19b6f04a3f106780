// Stand-in for the HTTP library's client: downloads a URL to a file on a background thread and
// reports progress (at most once a second, and at the end), success or failure on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing and starts a fresh thread per call, unlike afinal's FinalHttp, whose
     * download hands back a handler that can stop the transfer.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, new File(target), callBack);
            }
        }).start();
    }

    private void fetch(String url, final File file, final AjaxCallBack<File> callBack) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            final int status = conn.getResponseCode();
            if (status >= 300) {
                final String message = conn.getResponseMessage();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Passes no Throwable for a refused status, where afinal passes an
                        // exception along with the status.
                        callBack.onFailure(null, status, message);
                    }
                });
                return;
            }
            long count = conn.getContentLengthLong();
            long current = 0;
            long lastReport = System.currentTimeMillis();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (System.currentTimeMillis() - lastReport >= 1000) {
                        lastReport = System.currentTimeMillis();
                        postLoading(callBack, count, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            postLoading(callBack, count, current);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(file);
                }
            });
        } catch (final IOException e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(e, 0, e.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postLoading(final AjaxCallBack<File> callBack, final long count, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }
}
