// Stands in for android-query's com.androidquery.callback.BitmapAjaxCallback: told when an image
// has loaded; by default shows it.
package com.androidquery.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapAjaxCallback {

    /** bm is null when the image could not be had. */
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        if (bm != null) {
            iv.setImageBitmap(bm);
        }
    }

    /** Called by AQuery on the main thread. */
    public final void deliver(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        callback(url, iv, bm, status);
    }
}
