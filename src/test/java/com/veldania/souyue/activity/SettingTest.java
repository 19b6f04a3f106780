/*
 * Tests the settings screen: that a chosen font size and image switch state are still shown by a
 * new settings screen, and how it handles results from the screens it starts. It also covers
 * logging out from the user's own page. Only the logout test needs the server, so it starts the
 * server itself and stops it in a finally block, which runs even when an assertion fails.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.utils.SYSharedPreferences;
import com.veldania.souyue.utils.SYUserManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Settings kept across screens, and the user's own page: the balance line, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void aFontSizeAndTheImageSwitchChangedAreStoredAndShownAgain() {
        // The two screens share only what the first one stored, so matching states on the second
        // show that the choices were kept.
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class).setup().get();
        first.findViewById(R.id.tv_setting_font_big).performClick();
        first.findViewById(R.id.im_setting_loadImageSwitch).performClick();

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Font buttons are compared by the color of their ColorDrawable background against the
        // drawable for each state: big on, middle off.
        assertEquals(color(again, R.drawable.font_big_on), shown(again, R.id.tv_setting_font_big));
        assertEquals(color(again, R.drawable.font_middle_off), shown(again, R.id.tv_setting_font_middle));
        // The one click turned the switch off, so the new screen shows it unchecked.
        assertFalse(((ToggleButton) again.findViewById(R.id.im_setting_loadImageSwitch)).isChecked());
    }

    @Test
    public void aScreenReturningOkMarksTheSubscriptionsForUpdateAndResult10ClosesSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rv_setting_user_login).performClick();
        // RESULT_OK from the started screen sets the "update" preference but leaves settings open.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(SYSharedPreferences.getInstance().getBoolean("update", false));
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.rv_setting_about).performClick();
        // Result code 10 from the about screen closes settings.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), 10, null);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void loggingOutClearsTheUser() throws Exception {
        Backend.start();
        try {
            Backend.login("ann");
            ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
            TextView name = (TextView) settings.get().findViewById(R.id.tv_setting_user_name);
            // The logged-in name is already shown when setup ends, before any wait on the server.
            assertEquals("ann", name.getText().toString());
            settings.get().findViewById(R.id.rv_setting_user_login).performClick();
            Intent mine = shadowOf(settings.get()).getNextStartedActivity();
            assertEquals(MultipleActivity.class.getName(), mine.getComponent().getClassName());

            MultipleActivity page = Robolectric.buildActivity(MultipleActivity.class, mine).setup().get();
            final TextView balance = (TextView) page.findViewById(R.id.tv_balance);
            // The balance line is expected to become visible once loaded, so the wait is on its
            // visibility.
            Backend.await(new Callable<Boolean>() {
                public Boolean call() {
                    return balance.getVisibility() == View.VISIBLE;
                }
            });
            assertEquals("余额：10.00元", balance.getText().toString());
            page.findViewById(R.id.im_btn_logout).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the pending main-thread work, so the logout's effects are in place before the
            // user is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(SYUserManager.getInstance().getUser());
            // Pausing and resuming refreshes the name field, which now shows the login prompt.
            settings.pause().resume();
            assertEquals(settings.get().getString(R.string.settingActivity_user_login), name.getText().toString());
        } finally {
            BackendServer.stop();
        }
    }

    /**
     * Returns the color of a ColorDrawable resource. The cast fails if the resource is any other
     * drawable type.
     */
    private static int color(SettingActivity screen, int drawable) {
        return ((ColorDrawable) screen.getResources().getDrawable(drawable)).getColor();
    }

    /**
     * Returns the color of a view's background, which must be a ColorDrawable or the cast fails.
     */
    private static int shown(SettingActivity screen, int view) {
        return ((ColorDrawable) screen.findViewById(view).getBackground()).getColor();
    }
}
