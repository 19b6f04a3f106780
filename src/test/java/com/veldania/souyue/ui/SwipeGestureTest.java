/*
 * Checks SlidingMenu's open state and its listeners through toggle, showMenu, showContent and
 * Touch drags, and checks that RightSwipeActivity finishes on a right swipe only after
 * setCanRightSwipe(true). menu() builds a fresh menu for each test, with blank content and menu
 * views, the behind offset from R.dimen.slidingmenu_offset, and listeners that log to calls. The
 * menu is laid out at 480 by 800.
 */
package com.veldania.souyue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veldania.liuchenghua02.R;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.ui.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeGestureTest {

    private final List<String> calls = new ArrayList<String>();

    private SlidingMenu menu() {
        SlidingMenu menu = new SlidingMenu(RuntimeEnvironment.getApplication());
        menu.setContent(new View(RuntimeEnvironment.getApplication()));
        menu.setMenu(new View(RuntimeEnvironment.getApplication()));
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            public void onOpen() {
                calls.add("open");
            }
        });
        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            public void onClose() {
                calls.add("close");
            }
        });
        return Touch.laidOut(menu, 480, 800);
    }

    @Test
    public void toggleOpensAndClosesAndTellsTheListenersOncePerChange() {
        SlidingMenu menu = menu();
        menu.toggle();
        assertTrue(menu.isMenuShowing());
        // showMenu on an open menu and showContent on a closed one change nothing and call no
        // listener, which is why each listener appears once.
        menu.showMenu();
        menu.toggle();
        menu.showContent();
        assertFalse(menu.isMenuShowing());
        assertEquals("[open, close]", calls.toString());
    }

    @Test
    public void dragsOpenByTouchModeAndATapOnTheContentCloses() {
        SlidingMenu menu = menu();
        // With touch mode 2, even a drag from x=10 leaves the menu closed.
        menu.setTouchModeAbove(2);
        Touch.drag(menu, 10, 400, 400, 400);
        assertFalse(menu.isMenuShowing());
        menu.setTouchModeAbove(0);
        // In mode 0 a drag starting at x=200 does not open the menu, while the same drag from x=10
        // does.
        Touch.drag(menu, 200, 400, 470, 400);
        assertFalse(menu.isMenuShowing());
        Touch.drag(menu, 10, 400, 400, 400);
        assertTrue(menu.isMenuShowing());
        // Down and up at the same point act as a tap at x=470, on the content, and close the open
        // menu.
        Touch.drag(menu, 470, 400, 470, 400);
        assertFalse(menu.isMenuShowing());
        assertEquals("[open, close]", calls.toString());
    }

    @Test
    public void aRightSwipeClosesAScreenOnlyOnceItAllowsIt() {
        RightSwipeActivity screen = Robolectric.buildActivity(RightSwipeActivity.class).setup().get();
        // Drags go to the decor view, which hands touch events to the activity's
        // dispatchTouchEvent.
        View root = screen.getWindow().getDecorView();
        Touch.drag(root, 20, 400, 400, 400);
        assertFalse(screen.isFinishing());
        screen.setCanRightSwipe(true);
        // A leftward drag does not finish the screen even when right swipes are allowed.
        Touch.drag(root, 400, 400, 20, 400);
        assertFalse(screen.isFinishing());
        Touch.drag(root, 20, 400, 400, 400);
        assertTrue(screen.isFinishing());
    }
}
