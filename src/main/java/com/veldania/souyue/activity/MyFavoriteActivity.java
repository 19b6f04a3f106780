package com.veldania.souyue.activity;

import android.os.Bundle;

import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.fragment.FavoriteFragment;

/**
 * The user's favourites on a screen of their own (the favourites page, its back button closing
 * the screen).
 */
public class MyFavoriteActivity extends RightSwipeActivity {

    /**
     * Added only on a fresh start. After a restore the fragment manager brings the favourites page
     * back itself, and adding it again would stack a second one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanRightSwipe(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FavoriteFragment()).commit();
        }
    }
}
