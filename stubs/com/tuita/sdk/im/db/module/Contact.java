// Stand-in for the messaging SDK's contact record, passed between screens as a Serializable.
package com.tuita.sdk.im.db.module;

import java.io.Serializable;

public class Contact implements Serializable {

    private static final long serialVersionUID = 1L;

    private long myid;
    private long chat_id;
    private int chat_type;
    private String nick_name;
    private String comment_name;
    private String avatar;
    private String local_order;
    private String phone;
    private int status;

    public void setMyid(long myid) {
        this.myid = myid;
    }

    public long getChat_id() {
        return chat_id;
    }

    public void setChat_id(long chat_id) {
        this.chat_id = chat_id;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getComment_name() {
        return comment_name;
    }

    public void setComment_name(String comment_name) {
        this.comment_name = comment_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLocal_order(String local_order) {
        this.local_order = local_order;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
