/*
 * Keeps two matrices: a fit that centres the whole image in the view, and a user zoom applied
 * after it. Each change rebuilds the fit, appends the zoom, then shifts both so the image stays
 * centred where it is smaller than the view and reaches both edges where it is larger. Pinch and
 * double-tap scale the zoom about the touch point, and drags translate it, so every gesture ends
 * in apply.
 */
package com.veldania.souyue.ui.gallery.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image to the view and lets the user pinch or double-tap to zoom
 * (1x to 4x) and drag the zoomed image; while zoomed, its parent (a pager) doesn't take the drag.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix zoom = new Matrix();
    /**
     * Fit followed by zoom; rebuilt on each apply and handed to setImageMatrix.
     */
    private final Matrix shown = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type the image matrix would be ignored.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, the factor 1/scale returns to 1x (at 2.5x it is 0.4); at 1x it asks
                // for 2x.
                zoomBy(scale() > 1 ? 1 / scale() : 2, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are old position minus new, hence negated; apply then clamps
                // the pan to the edges.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    /**
     * Only the x scale is read; every change is a uniform scale or a translation, so it equals the
     * y scale.
     */
    private float scale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float x, float y) {
        // Example: at 3x a factor of 2 gives 6, clamped to 4, so the zoom is multiplied by 4/3
        // about (x, y).
        float target = Math.max(1, Math.min(MAX_SCALE, scale() * factor));
        zoom.postScale(target / scale(), target / scale(), x, y);
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts fitted and unzoomed.
        zoom.reset();
        apply();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is redone.
        apply();
    }

    /** Shows the image fitted to the view, then zoomed, kept from leaving gaps at the edges. */
    private void apply() {
        Drawable d = getDrawable();
        // Waits until there is an image of known size and the view has been laid out; an intrinsic
        // size of -1 means the drawable has none.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        shown.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), view,
                Matrix.ScaleToFit.CENTER);
        shown.postConcat(zoom);
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        shown.mapRect(image);
        // An image wider than the view is pulled back to the nearer edge: in a 1000 px view, one
        // spanning 200..1700 moves 200 left, one spanning -800..700 moves 300 right, and one
        // spanning -100..1400 stays.
        float dx = image.width() <= view.width() ? view.centerX() - image.centerX()
                : Math.max(Math.min(0, -image.left), view.right - image.right);
        float dy = image.height() <= view.height() ? view.centerY() - image.centerY()
                : Math.max(Math.min(0, -image.top), view.bottom - image.bottom);
        // The correction goes into zoom too, so the next gesture starts from the clamped position.
        zoom.postTranslate(dx, dy);
        shown.postTranslate(dx, dy);
        setImageMatrix(shown);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale() > 1);
        }
        // Always true, so this view keeps the whole gesture after the down.
        return true;
    }
}
