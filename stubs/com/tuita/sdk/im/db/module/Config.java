// Stand-in for the messaging SDK's stored settings record: the count shown on the message bubble.
package com.tuita.sdk.im.db.module;

public class Config {

    private int total_message_bubble;

    public int getTotal_message_bubble() {
        return total_message_bubble;
    }

    public void setTotal_message_bubble(int total_message_bubble) {
        this.total_message_bubble = total_message_bubble;
    }
}
