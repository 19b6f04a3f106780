package com.veldania.souyue.slotmachine.widget.wheel;

/**
 * Told when a wheel starts moving and when it comes to rest.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    /**
     * A touch that grabs a moving wheel ends the spin without this call.
     */
    void onScrollingFinished(WheelView wheel);
}
