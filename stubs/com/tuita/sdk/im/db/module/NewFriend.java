// Stand-in for the messaging SDK's friend-request record, passed between screens as a Serializable;
// text is the words the asker sent.
package com.tuita.sdk.im.db.module;

import java.io.Serializable;

public class NewFriend implements Serializable {

    private static final long serialVersionUID = 1L;

    private long myid;
    private long chat_id;
    private int chat_type;
    private String nick_name;
    private String comment_name;
    private String avatar;
    private int status;
    private String text;

    public long getMyid() {
        return myid;
    }

    public long getChat_id() {
        return chat_id;
    }

    public int getChat_type() {
        return chat_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getComment_name() {
        return comment_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
