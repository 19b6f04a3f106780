/*
 * Replaces the window's content with a SlidingMenu in onCreate, then routes layout inflation into
 * it. Subclasses must call super.onCreate before setContentView(int) or setBehindContentView,
 * because both use the menu created there. Each layout is inflated against the menu for its layout
 * parameters but not attached; setContent or setMenu then places it.
 */
package com.veldania.souyue.ui.app;

import android.os.Bundle;

import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.ui.lib.SlidingMenu;

/**
 * Activity whose window is a SlidingMenu: setContentView fills the content, setBehindContentView
 * the menu behind it.
 */
public class SlidingFragmentActivity extends BaseActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
        super.setContentView(slidingMenu);
    }

    @Override
    public void setContentView(int layoutResID) {
        slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }

    public void showContent() {
        slidingMenu.showContent();
    }
}
