/*
 * Shows the enterprise site's coupon page for the current user in a WebView, and the screen closes
 * on a right swipe.
 */
package com.veldania.souyue.ent.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.utils.SYUserManager;

/**
 * The user's coupons: the enterprise site's coupon page for the user.
 */
public class MyCouponActivity extends RightSwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ent_coupon_list_fragment);
        setCanRightSwipe(true);
        ((TextView) findView(R.id.activity_bar_title)).setText(R.string.my_self_coupon);
        WebView web = (WebView) findView(R.id.ent_coupon_web);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        web.setWebViewClient(new WebViewClient());
        // The page is picked by the user's id, appended as a query parameter.
        web.loadUrl("http://www.ent-portal.example/ent/coupon/index?user_id="
                + SYUserManager.getInstance().getUserId());
    }
}
