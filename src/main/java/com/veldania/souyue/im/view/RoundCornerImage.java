/*
 * Draws the image clipped to a rectangle with rounded corners. The radius is fixed at
 * construction, and the clip path is rebuilt on each size change. onDraw applies that path before
 * the normal image drawing.
 */
package com.veldania.souyue.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners.
 */
public class RoundCornerImage extends ImageView {

    private final Path clip = new Path();
    private final float radius;

    public RoundCornerImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 6dp in pixels; at density 2 that is 12px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // reset() drops the previous size's rectangle, so only the current bounds are clipped.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the clip from affecting anything drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
