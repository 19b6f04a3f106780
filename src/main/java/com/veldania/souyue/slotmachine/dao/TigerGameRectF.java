package com.veldania.souyue.slotmachine.dao;

import android.graphics.RectF;

/**
 * A place on the slot-machine screen, scaled to the device, with the text size that goes in it.
 */
public class TigerGameRectF extends RectF {

    /**
     * 0 until setTextSize is called; it is not scaled along with the rectangle.
     */
    private float textSize;

    public TigerGameRectF(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
