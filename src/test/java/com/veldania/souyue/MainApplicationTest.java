/*
 * Starts the application declared in the manifest and checks that it reads its own string
 * resources. It also checks that isRunning follows the activity lifecycle: false with no screen,
 * true once any activity, even a bare framework Activity, is created, and false again once that
 * activity is destroyed.
 */
package com.veldania.souyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.veldania.liuchenghua02.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void theManifestsApplicationStartsWithItsResourcesAndTracksOpenScreens() {
        MainApplication app = MainApplication.getInstance();
        assertEquals("liuchenghua02", app.getString(R.string.app_name));
        assertFalse(app.isRunning());
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
        assertTrue(app.isRunning());
        screen.destroy();
        assertFalse(app.isRunning());
    }
}
