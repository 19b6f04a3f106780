package com.veldania.souyue.utils;

import com.google.gson.Gson;
import com.veldania.souyue.module.User;

/**
 * The signed-in user, kept (as JSON) in the app's settings so it outlives the process.
 */
public class SYUserManager {

    /**
     * Changing this key loses the stored user, and everyone then appears signed out.
     */
    private static final String KEY_USER = "user";
    private static final SYUserManager INSTANCE = new SYUserManager();

    public static SYUserManager getInstance() {
        return INSTANCE;
    }

    /** The stored user, or null when nobody is signed in. */
    public User getUser() {
        // Each getter reads and parses the stored JSON anew, so values follow the last setUser.
        // Two getters in a row may see different users if setUser runs between them.
        String json = SYSharedPreferences.getInstance().getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public void setUser(User user) {
        SYSharedPreferences.getInstance().putString(KEY_USER, new Gson().toJson(user));
    }

    /** Signs user out, when it is the stored one. */
    public void delUser(User user) {
        User current = getUser();
        // user must not be null. A different stored user stays signed in.
        if (current != null && current.userId() == user.userId()) {
            SYSharedPreferences.getInstance().remove(KEY_USER);
        }
    }

    public String getToken() {
        User user = getUser();
        return user == null ? null : user.token();
    }

    public String getUserId() {
        User user = getUser();
        return user == null ? null : String.valueOf(user.userId());
    }

    /** "0" for a guest, "1" for a registered user; null when nobody is signed in. */
    public String getUserType() {
        User user = getUser();
        return user == null ? null : user.userType();
    }

    /** The user's nickname. */
    public String getName() {
        User user = getUser();
        return user == null ? null : user.name();
    }

    /** The name the user signs in with. */
    public String getUserName() {
        User user = getUser();
        return user == null ? null : user.userName();
    }
}
