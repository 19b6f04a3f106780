package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.SYUserManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Registering by phone with the back-end stand-in, and logging in with the new account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String PHONE = "13800000001";

    @Before
    public void start() throws Exception {
        Backend.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void aRegistrationEndsLoggedInAndRefusesAWrongCodeOrAnEmptyField() throws Exception {
        PhoneValidatorActivity phone = Robolectric.buildActivity(PhoneValidatorActivity.class).setup().get();
        type(phone, R.id.et_phone, PHONE);
        // The send button's request is answered off the main thread, so the next screen is only
        // started after the looper runs the reply.
        phone.findViewById(R.id.btn_send).performClick();
        final ShadowActivity shadow = shadowOf(phone);
        // await gives up without an error after about 500 rounds, so a screen that never starts
        // shows up as a failure on the following lines.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Intent next = shadow.getNextStartedActivity();
        assertEquals(PhoneNickerActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the phone screen started, so it receives whatever that screen put
        // into it.
        final PhoneNickerActivity nick = Robolectric.buildActivity(PhoneNickerActivity.class, next).setup().get();
        fill(nick, "");
        // An empty code is rejected before any request, so the toast is already there without
        // waiting.
        assertEquals(nick.getString(R.string.data_no_full), ShadowToast.getTextOfLatestToast());
        fill(nick, "000000");
        // A wrong code goes to the server and must leave no user signed in.
        awaitToast("验证码错误");
        assertNull(SYUserManager.getInstance().getUser());

        fill(nick, BackendServer.sentCode(PHONE));
        // The screen finishing marks the registration as done.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return nick.isFinishing();
            }
        });
        User user = SYUserManager.getInstance().getUser();
        // The signed-in user is expected to have type "1" and the nickname typed in fill as its
        // name.
        assertEquals("1", user.userType());
        assertEquals("tester01", user.name());
    }

    @Test
    public void theNewAccountLogsInAndAWrongPasswordFails() throws Exception {
        Backend.call("register?name=" + PHONE + "&nick=tester02&password=secret2");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_name, PHONE);
        type(login, R.id.et_login_pwd, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        awaitToast("用户名或密码错误");
        assertNull(SYUserManager.getInstance().getUser());

        type(login, R.id.et_login_pwd, "secret2");
        login.findViewById(R.id.btn_login).performClick();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // A successful login hands RESULT_OK back to the screen that opened the login.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("tester02", SYUserManager.getInstance().getUser().name());
    }

    /**
     * Only the code varies between calls, and the nickname and matching passwords stay the same,
     * so each refusal comes from the code alone.
     */
    private static void fill(PhoneNickerActivity nick, String code) {
        type(nick, R.id.et_vCode, code);
        type(nick, R.id.et_reg_nickname, "tester01");
        type(nick, R.id.et_reg_pwd1, "secret1");
        type(nick, R.id.et_reg_pwd2, "secret1");
        nick.findViewById(R.id.btn_reg_sure).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Waits until the latest toast reads text and then asserts it, so a timeout fails with the
     * toast actually shown.
     */
    private static void awaitToast(final String text) throws Exception {
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
