package com.veldania.souyue.module;

import com.veldania.souyue.utils.SYSharedPreferences;

/**
 * The third-party account the user signed in with. Its type (a {@link THIRDTYPE} name) is kept
 * under "login_token_type" in the settings while that sign-in lasts.
 */
public class AccountInfo {
    private static final String KEY_TYPE = "login_token_type";

    /** The services one can sign in with. */
    public enum THIRDTYPE {
        /**
         * These names are what is stored under KEY_TYPE, so renaming one breaks reading a stored
         * sign-in.
         */
        SINA_WEIBO, TECENT_WEIBO, RENREN
    }

    /** Forgets the third-party sign-in and says which service it was, or null for none. */
    public static String removeLoginToken() {
        SYSharedPreferences sp = SYSharedPreferences.getInstance();
        String type = sp.getString(KEY_TYPE, null);
        // Removed even when absent; the value read before removal is returned.
        sp.remove(KEY_TYPE);
        return type;
    }
}
