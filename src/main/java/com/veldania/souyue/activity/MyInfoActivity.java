/*
 * Fills the head image, nick name and user name from the signed-in user at once, then asks Http
 * for that user name's points; Http calls integralSuccess back on this activity when the answer
 * arrives, and only then is the points line written.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.module.JiFen;
import com.veldania.souyue.module.MyPoints;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.utils.SYUserManager;

/**
 * The signed-in user's details: head image, nick name, user name and points (from the points
 * server).
 */
public class MyInfoActivity extends RightSwipeActivity {

    private TextView points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_info);
        setCanRightSwipe(true);
        ((TextView) findView(R.id.activity_bar_title)).setText(R.string.my_info);
        User user = SYUserManager.getInstance().getUser();
        new AQuery(this).id((ImageView) findView(R.id.my_info_head)).image(user.image(), true, true);
        ((TextView) findView(R.id.my_info_nick)).setText(user.name());
        ((TextView) findView(R.id.my_info_name)).setText(user.userName());
        points = (TextView) findView(R.id.my_info_points);
        // The reply comes back later through integralSuccess, so points must already be found by
        // this point.
        new Http(this).integral(user.userName());
    }

    /**
     * Of all the score entries, only those isJF marks are shown; if several are marked, each
     * overwrites the one before and the last wins, and if none is, the text is left as the layout
     * had it.
     */
    public void integralSuccess(MyPoints myPoints) {
        for (JiFen score : myPoints.getScore()) {
            if (score.isJF()) {
                points.setText(getString(R.string.my_info_points_is, score.getNum()));
            }
        }
    }
}
