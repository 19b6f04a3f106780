package com.veldania.souyue.module;

import java.io.Serializable;

/** A push message handed to the home screen to open its target ("slot" opens the slot machine). */
public class PushInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * When set, the home screen opens the slot machine for this push.
     */
    private String slot;
    private String pushId;

    public String getSlot() { return slot; }
    public void setSlot(String v) { slot = v; }
    public String pushId() { return pushId; }
    public void pushId_$eq(String v) { pushId = v; }
}
