// Stands in for com.upyun.api.UploadImageTask: uploads a user's head image (see FormUploadTask).
package com.upyun.api;

import android.content.Context;

import java.io.File;

public class UploadImageTask extends FormUploadTask {

    private final Long userId;

    public UploadImageTask(Context context, Long userId, File file) {
        super(context, file);
        this.userId = userId;
    }

    public String getSaveKey() {
        return "/head/" + userId + "/" + System.currentTimeMillis() + "_" + fileName();
    }
}
