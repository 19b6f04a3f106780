package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * A signed-in or guest user, as the login, register and token calls return it in the body:
 * {"userId":1,"token":"..","userType":"1","name":"nick","userName":"phone","image":"url",
 * "email":"..","syuid":"..","uid":".."}. userType "0" is a guest, "1" a registered user.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 0 when the key is missing.
     */
    private long userId;
    private String token;
    /**
     * Kept as text. Compare with "0" for a guest and "1" for a registered user, not as numbers.
     */
    private String userType;
    /**
     * name is the nickname; userName is the phone number.
     */
    private String name;
    private String userName;
    private String image;
    private String email;
    private String syuid;
    private String uid;

    public long userId() { return userId; }
    public void userId_$eq(long v) { userId = v; }
    public String token() { return token; }
    public void token_$eq(String v) { token = v; }
    public String userType() { return userType; }
    public void userType_$eq(String v) { userType = v; }
    public String name() { return name; }
    public String userName() { return userName; }
    public String image() { return image; }
    public String email() { return email; }
    public String syuid() { return syuid; }
    public String uid() { return uid; }
}
