/*
 * Immutable holder for one density value; the no-argument constructor sets it to 0.
 */
package com.networkbench.agent.impl.connection;

public class ScreenDensity {
    private final float density;

    public ScreenDensity() {
        this.density = 0.0F;
    }

    public ScreenDensity(float density) {
        this.density = density;
    }

    public float getDensity() {
        return this.density;
    }
}
