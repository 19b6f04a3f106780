/*
 * Sends the boot-completed broadcast twice, first with the "pushSwitch" preference off and then
 * on, and checks that PushService is started only in the second case.
 */
package com.veldania.souyue.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tuita.sdk.PushService;
import com.veldania.souyue.utils.SYSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {

    @Test
    public void aBootStartsThePushServiceOnlyWithTheSettingOn() {
        Application app = RuntimeEnvironment.getApplication();
        SYSharedPreferences.getInstance().putBoolean("pushSwitch", false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it is idled before looking for a started
        // service.
        shadowOf(Looper.getMainLooper()).idle();
        // With the switch off, no service start is recorded at all.
        assertNull(shadowOf(app).getNextStartedService());

        SYSharedPreferences.getInstance().putBoolean("pushSwitch", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
