/*
 * Plays TigerGameActivity against the Backend server under Robolectric, with a freshly logged-in
 * player each time. It spins until the server's draw pays out, checks that each wheel stops on its
 * drawn symbol and that the balance and win text follow the draw, steps the two-wheel bet, opens
 * the exchange, and tries a spin with no coins. The main looper is paused, so idle moves simulated
 * time forward for animations. Private state of the activity is read by reflection through field.
 */
package com.veldania.souyue.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.AppHost;
import com.veldania.souyue.slotmachine.activity.TigerGameActivity;
import com.veldania.souyue.slotmachine.dao.LotteryItem;
import com.veldania.souyue.slotmachine.dao.TigerInfo;
import com.veldania.souyue.slotmachine.widget.TigerGameCommonDialog;
import com.veldania.souyue.slotmachine.widget.dropcoin.DropingCoinView;
import com.veldania.souyue.slotmachine.widget.wheel.WheelView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The slot machine: a spin the server draws, a spin without coins, and the exchange's store. */
@RunWith(RobolectricTestRunner.class)
public class SlotMachineTest {

    /**
     * A new activity for each test, built in openGame after the login.
     */
    private TigerGameActivity game;

    /**
     * The server runs once for the whole class and is stopped after the last test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    @Before
    public void openGame() throws Exception {
        AppHost.prepare(RuntimeEnvironment.getApplication());
        // A name made unique by nanoTime gives each test a new player, whose balance the check
        // below expects to be 100.
        Backend.login("player" + System.nanoTime());
        game = Robolectric.buildActivity(TigerGameActivity.class).setup().get();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.tg_balance_text).contains("100");
            }
        });
        // Once the text contains 100, it must be exactly the formatted balance line.
        assertEquals(game.getString(R.string.tg_yue_info, "100"), text(R.id.tg_balance_text));
    }

    @Test
    public void spinsStopOnTheServersDrawAndShowTheWin() throws Exception {
        WheelView[] wheels = { (WheelView) game.findViewById(R.id.slot_wheel_lottey_left),
                (WheelView) game.findViewById(R.id.slot_wheel_lottey_middle),
                (WheelView) game.findViewById(R.id.slot_wheel_lottey_right) };
        boolean won = false;
        // Up to 20 spins, stopping at the first win; the final assert requires at least one of
        // them to win.
        for (int spin = 0; spin < 20 && !won; spin++) {
            game.findViewById(R.id.btn_start).performClick();
            Backend.await(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // A spin is done once the activity stores the server's TigerInfo and sets
                    // isChecked.
                    return field("resultTigerInfo") != null && (Boolean) field("isChecked");
                }
            });
            // 21 seconds of simulated time lets the wheels' spin finish before their positions are
            // read.
            idle(21000);
            TigerInfo draw = (TigerInfo) field("resultTigerInfo");
            // lotteryInfo holds one comma-separated entry per wheel, left to right; each entry,
            // made into a LotteryItem, gives the item its wheel must show.
            String[] nums = draw.lotteryInfo.split(",");
            for (int i = 0; i < 3; i++) {
                assertEquals(new LotteryItem(nums[i]).currentItem, wheels[i].getCurrentItem());
            }
            // After the spin the balance shows the draw's score.
            assertEquals(game.getString(R.string.tg_yue_info, draw.score), text(R.id.tg_balance_text));
            won = Integer.parseInt(draw.winCoins) > 0;
            if (won) {
                assertEquals(game.getString(R.string.tg_lottery, draw.winCoins), text(R.id.result_text));
                assertTrue(hasCoinDrop());
                // Ten more seconds lets the coin drop leave before the check below, which needs it
                // gone after every spin.
                idle(10000);
            }
            assertFalse(hasCoinDrop());
            // The start button must be enabled again after each spin, won or not.
            assertTrue(game.findViewById(R.id.btn_start).isEnabled());
        }
        assertTrue(won);
    }

    @Test
    public void theExchangeOpensTheGiftStoreOverHttps() {
        game.findViewById(R.id.slot_btn_exchange).performClick();
        // The click starts an activity rather than showing it, so the started intent is read from
        // the shadow.
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getStringExtra("source_url").startsWith("https://"));
    }

    @Test
    public void theBetCarriesBetweenItsTwoWheels() {
        WheelView tens = (WheelView) game.findViewById(R.id.slot_wheel_count_left);
        WheelView ones = (WheelView) game.findViewById(R.id.slot_wheel_count_right);
        // The bet starts at 1, as the next test's reading of 2 after one + shows; nine presses,
        // each given 400 ms to turn, take it to 10, shown as tens 1 and ones 0, and one minus
        // takes it back to 9, shown as tens 0 and ones 9.
        for (int i = 0; i < 9; i++) {
            game.findViewById(R.id.slot_btn_plus).performClick();
            idle(400);
        }
        assertEquals(1, tens.getCurrentItemValue());
        assertEquals(0, ones.getCurrentItemValue());
        game.findViewById(R.id.slot_btn_minus).performClick();
        idle(400);
        assertEquals(0, tens.getCurrentItemValue());
        assertEquals(9, ones.getCurrentItemValue());
    }

    /** The bet wheels are drawn again after + turns them. */
    @Test
    public void theBetWheelsDrawAgainAfterPlus() {
        // The whole window is drawn into an off-screen bitmap before and after the + click, so the
        // bet wheels' drawing code runs in both states; the test fails if either draw throws or
        // the ones wheel doesn't read 2.
        View screen = game.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(canvas);
        game.findViewById(R.id.slot_btn_plus).performClick();
        idle(400);
        screen.draw(canvas);
        assertEquals(2, ((WheelView) game.findViewById(R.id.slot_wheel_count_right)).getCurrentItemValue());
    }

    @Test
    public void aSpinWithNoCoinsLeftIsRefused() throws Exception {
        // Calls the activity's coin callback directly with a score of 0, as if the server had
        // answered with no coins.
        game.getUserCornsSuccess(new Gson().fromJson("{\"score\":\"0\",\"m_bets\":\"99\",\"secret_keyt\":\"k\"}",
                TigerInfo.class));
        // The dialog this leaves showing is dismissed, so the latest dialog after the click is the
        // refusal.
        ShadowDialog.getLatestDialog().dismiss();
        game.findViewById(R.id.btn_start).performClick();
        TigerGameCommonDialog refusal = (TigerGameCommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals(game.getString(R.string.tg_alert_yue_unenough), refusal.getContentText());
        // The refused spin stores no draw.
        assertNull(field("resultTigerInfo"));
    }

    private static void idle(long ms) {
        // Runs the tasks on the paused main looper that fall due within ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private boolean hasCoinDrop() {
        // A coin drop is on screen while a DropingCoinView is a direct child of parent_content.
        ViewGroup screen = (ViewGroup) game.findViewById(R.id.parent_content);
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof DropingCoinView) {
                return true;
            }
        }
        return false;
    }

    private Object field(String name) throws Exception {
        // getDeclaredField finds only fields declared on TigerGameActivity itself, and
        // setAccessible lets a private one be read.
        Field f = TigerGameActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(game);
    }
}
