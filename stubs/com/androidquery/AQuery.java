// Stands in for android-query's com.androidquery.AQuery (the served 0.25.9 lacks the members the
// app calls): requests go out through HttpURLConnection on a background thread (so the JVM's
// http.proxyHost/http.proxyPort apply), the answer is turned into the asked type, and the
// handler's named method callback(String url, T result, AjaxStatus status) is called on the main
// thread. Answers are kept in a file cache keyed by address; images load into ImageViews.
package com.androidquery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.callback.Transformer;
import com.androidquery.util.AQUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;

public class AQuery {

    /** android-query's code for "no answer". */
    private static final int NETWORK_ERROR = -101;
    private static final int TIMEOUT_MS = 15000;
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    private static final LruCache<String, Bitmap> IMAGES = new LruCache<String, Bitmap>(32);

    /** Set by the app from its Http; the cache rule here is the refresh flag of each call. */
    public int cachePolicy;

    private final Context context;
    private Transformer transformer;
    private View view;

    public AQuery(Context context) {
        this.context = context;
        AQUtility.setContext(context);
    }

    public AQuery transformer(Transformer transformer) {
        this.transformer = transformer;
        return this;
    }

    /** The view that image(...) fills. */
    public AQuery id(View view) {
        this.view = view;
        return this;
    }

    /** GET; refresh false answers from the cache when it holds the address. */
    public <T> AQuery ajax(String url, Class<T> type, Object handler, String callback, boolean refresh) {
        return ajax(url, type, handler, callback, refresh, null, -1);
    }

    /** GET; tag names the request (unused here); timeoutMs -1 for the default. */
    public <T> AQuery ajax(String url, Class<T> type, Object handler, String callback,
            boolean refresh, String tag, int timeoutMs) {
        return run(url, null, type, handler, callback, refresh, timeoutMs);
    }

    /** POST of params' "%entity". */
    public <T> AQuery ajax(String url, Map<String, Object> params, Class<T> type, Object handler,
            String callback, boolean refresh, String tag) {
        // Only "%entity" is sent; without it the entity is null and the request goes out as a GET,
        // where android-query would form-encode the other params as a POST.
        return run(url, (HttpEntity) params.get("%entity"), type, handler, callback, refresh, -1);
    }

    private <T> AQuery run(final String url, final HttpEntity entity, final Class<T> type,
            final Object handler, final String callback, final boolean refresh, final int timeoutMs) {
        POOL.execute(new Runnable() {
            public void run() {
                AjaxStatus status = fetch(url, entity, refresh, timeoutMs);
                T result = null;
                if (status.getCode() == 200) {
                    File file = cacheFile(url);
                    // Every type but File goes through the transformer, which must be set;
                    // android-query itself turns answers into String, JSONObject, byte[] and other
                    // types.
                    result = type == File.class ? type.cast(file)
                            : transformer.transform(type, read(file));
                }
                final T answer = result;
                final AjaxStatus done = status;
                onMain(new Runnable() {
                    public void run() {
                        try {
                            Method m = handler.getClass().getMethod(callback, String.class, type,
                                    AjaxStatus.class);
                            m.invoke(handler, url, answer, done);
                        } catch (Exception e) {
                            Log.e("AQuery", callback + ": " + e);
                        }
                    }
                });
            }
        });
        return this;
    }

    /** Gets url's answer into its cache file, unless refresh is false and the file is there. */
    private AjaxStatus fetch(String url, HttpEntity entity, boolean refresh, int timeoutMs) {
        File file = cacheFile(url);
        if (!refresh && file.exists()) {
            AjaxStatus status = status(url, 200, "cache", null);
            status.hasExpired = true;
            status.time = new Date(file.lastModified());
            return status;
        }
        String error;
        try {
            // As android-query's client sends it: spaces and bars escaped, other characters as UTF-8.
            URL address = new URL(URI.create(url.replace(" ", "%20").replace("|", "%7C")).toASCIIString());
            HttpURLConnection conn = (HttpURLConnection) address.openConnection();
            int timeout = timeoutMs > 0 ? timeoutMs : TIMEOUT_MS;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (entity != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                OutputStream out = conn.getOutputStream();
                entity.writeTo(out);
                out.close();
            }
            int code = conn.getResponseCode();
            String message = conn.getResponseMessage();
            if (code == 200) {
                write(file, readAll(conn.getInputStream()));
            }
            conn.disconnect();
            return status(url, code, message, null);
        } catch (SocketTimeoutException e) {
            error = "timeout";
        } catch (IOException e) {
            error = "neterror";
        }
        return status(url, NETWORK_ERROR, error, error);
    }

    private static AjaxStatus status(String url, int code, String message, String error) {
        AjaxStatus status = new AjaxStatus(code, message, error);
        status.requestUrl = url;
        return status;
    }

    /** Shows url's image in the view given to id(...). */
    public AQuery image(String url, boolean memCache, boolean fileCache) {
        return image(url, memCache, fileCache, 0, 0, null);
    }

    /** The same; callers pass targetWidth 0 (full size), fallbackId 0 (none) and animId -1. */
    public AQuery image(String url, boolean memCache, boolean fileCache, int targetWidth,
            int fallbackId, BitmapAjaxCallback cb, int animId) {
        return image(url, memCache, fileCache, targetWidth, fallbackId, cb);
    }

    /** cb (when given) decides what to do with the loaded image; by default it is shown. */
    public AQuery image(final String url, final boolean memCache, final boolean fileCache,
            int targetWidth, int fallbackId, BitmapAjaxCallback cb) {
        // targetWidth and fallbackId are ignored here; android-query downsamples to targetWidth
        // and shows the fallbackId image when loading fails.
        final ImageView iv = (ImageView) view;
        final BitmapAjaxCallback target = cb != null ? cb : new BitmapAjaxCallback();
        if (url == null) {
            return this;
        }
        Bitmap cached = memCache ? IMAGES.get(url) : null;
        if (cached != null) {
            target.deliver(url, iv, cached, status(url, 200, "memory", null));
            return this;
        }
        POOL.execute(new Runnable() {
            public void run() {
                final AjaxStatus status = fetch(url, null, !fileCache, -1);
                final Bitmap bm = status.getCode() == 200 ? decode(cacheFile(url)) : null;
                if (bm != null && memCache) {
                    IMAGES.put(url, bm);
                }
                onMain(new Runnable() {
                    public void run() {
                        target.deliver(url, iv, bm, status);
                    }
                });
            }
        });
        return this;
    }

    /** Loads url into the cache in the background; refresh fetches it again when already kept. */
    public AQuery cache(final String url, final boolean refresh) {
        POOL.execute(new Runnable() {
            public void run() {
                fetch(url, null, refresh, -1);
            }
        });
        return this;
    }

    /** The image kept for url, or null. */
    public Bitmap getCachedImage(String url) {
        Bitmap bm = IMAGES.get(url);
        return bm != null ? bm : decode(cacheFile(url));
    }

    private File cacheFile(String url) {
        File dir = new File(context.getCacheDir(), "aquery");
        dir.mkdirs();
        return new File(dir, AQUtility.getMD5Hex(url));
    }

    private static Bitmap decode(File file) {
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static byte[] read(File file) {
        try {
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void write(File file, byte[] data) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        out.write(data);
        out.close();
        tmp.renameTo(file);
    }
}
