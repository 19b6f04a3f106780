/*
 * Animates coins falling over a transparent surface. The constructor scatters them above the top
 * edge with random columns and speeds, then posts a step that reruns every 30 ms on a handler tied
 * to the constructing thread's looper. Each step moves every coin by its speed, redraws all coins
 * on a cleared canvas, and reposts itself while any coin's top is above bottom. Once none is, the
 * step stops reposting and calls the listener, if one is set.
 */
package com.veldania.souyue.slotmachine.widget.dropcoin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.SurfaceView;

import com.veldania.liuchenghua02.R;

import java.util.Random;

/**
 * The coins that rain down over the game after a win, turning as they fall; when the last one has
 * passed bottom the listener is told.
 */
public class DropingCoinView extends SurfaceView {

    /** The coin's turning pictures, in order. */
    private static final int[] FRAMES = { R.drawable.tg_coin1, R.drawable.tg_coin2,
            R.drawable.tg_coin3, R.drawable.tg_coin4, R.drawable.tg_coin5, R.drawable.tg_coin6,
            R.drawable.tg_coin7 };
    /**
     * Each step also advances every coin one picture, so a full turn of the seven pictures takes
     * 210 ms.
     */
    private static final int FRAME_MS = 30;

    public interface CoinDropChangeListener {
        void stopDrop(DropingCoinView coinDropingView);
    }

    private final Handler handler = new Handler();
    /**
     * Loaded once in the constructor and shared by all coins; bounds are set just before each
     * draw.
     */
    private final Drawable[] frames = new Drawable[FRAMES.length];
    /**
     * Left and top edges in pixels; index i is the same coin in x, y and speed.
     */
    private final float[] x;
    private final float[] y;
    private final float[] speed;
    private final int bottom;
    private final int size;
    private int tick;
    private CoinDropChangeListener listener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            tick++;
            boolean falling = false;
            for (int i = 0; i < y.length; i++) {
                y[i] += speed[i];
                // A coin counts as landed once its top reaches bottom, though it is still drawn
                // there.
                falling |= y[i] < bottom;
            }
            // When no canvas is available, this step skips drawing but still moves the coins and
            // reschedules.
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                // Clears to transparent, so the last frame's coins vanish and the game behind
                // shows through.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                for (int i = 0; i < y.length; i++) {
                    // Offsetting by the index puts neighbouring coins out of phase; for example,
                    // tick 3 and coin 5 give picture (3+5)%7 = 1.
                    Drawable coin = frames[(tick + i) % frames.length];
                    coin.setBounds((int) x[i], (int) y[i], (int) x[i] + size, (int) y[i] + size);
                    coin.draw(canvas);
                }
                getHolder().unlockCanvasAndPost(canvas);
            }
            if (falling) {
                handler.postDelayed(this, FRAME_MS);
            } else if (listener != null) {
                listener.stopDrop(DropingCoinView.this);
            }
        }
    };

    /**
     * bottom: where the coins end; wh: the screen's width and height; type 1 (the biggest wins)
     * drops twice as many coins.
     */
    public DropingCoinView(Context context, int bottom, int[] wh, int type) {
        super(context);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.bottom = bottom;
        // Coins are square, a tenth of the screen width; a width of 720 gives 72 px.
        size = wh[0] / 10;
        for (int i = 0; i < FRAMES.length; i++) {
            frames[i] = context.getResources().getDrawable(FRAMES[i]);
        }
        int count = type == 1 ? 60 : 30;
        x = new float[count];
        y = new float[count];
        speed = new float[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // Math.max keeps the bound positive, since Random.nextInt throws on 0 or less.
            x[i] = random.nextInt(Math.max(1, wh[0] - size));
            // This starts each coin fully above the top. For example, with a height of 1280 and a
            // size of 72, tops run from -72 down to -711.
            y[i] = -size - random.nextInt(Math.max(1, wh[1] / 2));
            // This gives between height/60 and twice that per step. At 1280, that is 21.3 to 42.7
            // px, so a coin covers the screen height in 60 to 30 steps.
            speed[i] = wh[1] / 60f * (1 + random.nextFloat());
        }
        handler.post(step);
    }

    public void setCoinDropChangeListener(CoinDropChangeListener listener) {
        this.listener = listener;
    }
}
