package com.veldania.souyue.slotmachine.widget.wheel;

/**
 * Told when a wheel's current item changes; isFromClick is true when a button asked for the
 * change, false when the wheel was spun or dragged.
 */
public interface OnWheelChangedListener {

    /**
     * oldValue and newValue are item indexes, not the values the items show.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue, boolean isFromClick);
}
