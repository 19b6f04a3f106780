package com.veldania.souyue.slotmachine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Watches the accelerometer and tells the listener when the phone is shaken (at most once a
 * second). Listens from creation and after resume() until close().
 */
public class ShakeListener implements SensorEventListener {

    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    private static final float SHAKE_ACCELERATION = 8f;
    private static final long QUIET_MS = 1000;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private final OnShakeListener listener;
    private long lastShake;

    public ShakeListener(Context context, OnShakeListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
        resume();
    }

    public void resume() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered and onShake never fires.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void close() {
        // Unregisters from every sensor; until this is called the listener keeps receiving events.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // Length of the acceleration vector minus gravity, near 0 at rest. For example, readings
        // of (0, 0, 19) give about 9.2, which is above 8 and counts as a shake.
        double beyond = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - SensorManager.GRAVITY_EARTH;
        // uptimeMillis only moves forward, so changing the wall clock cannot trigger or suppress a
        // shake.
        long now = SystemClock.uptimeMillis();
        if (beyond > SHAKE_ACCELERATION && now - lastShake > QUIET_MS) {
            lastShake = now;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
