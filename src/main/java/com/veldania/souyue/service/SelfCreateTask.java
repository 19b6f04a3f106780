package com.veldania.souyue.service;

import com.veldania.souyue.module.SelfCreateItem;

/**
 * Sends a user's own post in the background through SelfCreateUploadThread, which keeps it on the
 * phone, uploads its pictures to the image store, then sends it to the back end.
 */
public class SelfCreateTask {

    private static final SelfCreateTask INSTANCE = new SelfCreateTask();

    public static SelfCreateTask getInstance() {
        return INSTANCE;
    }

    /**
     * The uid goes to the one shared upload thread, so it applies to every later send.
     */
    public void setUid(String uid) {
        SelfCreateUploadThread.getInstance().setUid(uid);
    }

    public void sendRequest(SelfCreateItem sci) {
        // Every send goes through the same upload thread instance.
        SelfCreateUploadThread thread = SelfCreateUploadThread.getInstance();
        thread.start();
        thread.addRequest(sci);
    }
}
