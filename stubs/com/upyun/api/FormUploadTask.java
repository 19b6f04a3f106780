// Part of the image store stand-in: the upload tasks' common work. Uploads a file in the
// background, then hands its address to the context's uploadSuccess(String), when it has one.
package com.upyun.api;

import android.os.AsyncTask;
import android.util.Log;

import com.upyun.api.utils.UpYunException;
import com.upyun.api.utils.UpYunUtils;

import java.io.File;

abstract class FormUploadTask extends AsyncTask<Void, Void, String> implements IUpYunConfig {

    /** The image store's form address: the one the app's own uploads name. */
    private static final String BUCKET = "souyue-image";
    private static final String STORE = "http://v0.api.upyun.com/" + BUCKET;
    private static final String HOST = "http://" + BUCKET + ".b0.upaiyun.com";

    private final Object context;
    private final File file;

    FormUploadTask(Object context, File file) {
        this.context = context;
        this.file = file;
    }

    String fileName() {
        return file.getName();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            String policy = UpYunUtils.makePolicy(getSaveKey(), Uploader.getExpiration(), BUCKET);
            return HOST + Uploader.upload(policy, UpYunUtils.signature(policy), STORE, file);
        } catch (UpYunException e) {
            Log.e("upload", e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String url) {
        if (url == null) {
            return;
        }
        try {
            context.getClass().getMethod("uploadSuccess", String.class).invoke(context, url);
        } catch (Exception e) {
            Log.e("upload", "uploadSuccess: " + e);
        }
    }
}
