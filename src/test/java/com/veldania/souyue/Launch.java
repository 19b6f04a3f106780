package com.veldania.souyue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.backend.BackendServer;
import com.veldania.liuchenghua02.R;
import com.veldania.souyue.net.UrlConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the back-end stand-in, runs the launcher activity under
 * Robolectric, follows the screens it goes on to (skipping the guide pages as a user would), and
 * prints what the screen on top shows, with a PNG of it in target/. Not part of
 * the test run (surefire excludes it); `mvn -B test -Dtest=Launch` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        BackendServer.start(new URL(UrlConfig.HOST).getPort());
        MainApplication app = MainApplication.getInstance();
        AppHost.prepare(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = null;
        // Follows at most five screens and stops as soon as a screen starts none, so screens that
        // keep starting each other cannot loop forever.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // A launch target whose class is not on the classpath stops the run with that
                // class name.
                throw new IllegalStateException("The screen " + name + " is not built yet", e);
            }
            // setup() takes the activity through create, start and resume; top always holds the
            // last screen built.
            top = Robolectric.buildActivity(type, intent).setup().get();
            // Three seconds of settling lets the screen's network work and started services finish
            // before the next started activity is read.
            AppHost.settle(app, 3000);
            // getNextStartedActivity removes the intent from the application's queue, so each
            // start is followed once.
            intent = shadowOf(app).getNextStartedActivity();
            View skip = top.findViewById(R.id.iv_skip);
            // The skip button is used only when the screen started nothing on its own and has one.
            if (intent == null && skip != null) {
                // The guide waits for the user: skip it.
                System.out.println("Guide pages: "
                        + ((ViewPager) top.findViewById(R.id.splash_pager)).getAdapter().getCount());
                skip.performClick();
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        // The rest only reads and draws the view tree already built, so the server is no longer
        // needed.
        BackendServer.stop();
        View root = top.getWindow().getDecorView();
        System.out.println("Screen on top: " + top.getClass().getName());
        printTexts(root);
        // The window is never laid out by a display here, so it is measured and laid out by hand
        // at the bitmap's size before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + png.getPath());
    }

    /**
     * Walks the tree depth first and skips a view that is not VISIBLE together with all its
     * children. Each non-empty TextView, including buttons and edit fields, prints indented on its
     * own line.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
