// Stands in for com.upyun.api.UploadVoiceTask: uploads a recorded voice comment (see
// FormUploadTask).
package com.upyun.api;

import java.io.File;

public class UploadVoiceTask extends FormUploadTask {

    public UploadVoiceTask(Object context, String token, File file) {
        super(context, file);
    }

    public String getSaveKey() {
        return "/voice/" + System.currentTimeMillis() + "_" + fileName();
    }
}
