// Stand-in for the sign-in SDK's single-sign-on handler. There is no sign-in service here, so no
// sign-in is ever under way: an activity result handed back is not one of its own and is ignored.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
