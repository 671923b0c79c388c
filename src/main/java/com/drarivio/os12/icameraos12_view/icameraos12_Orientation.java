/*
 * Converts rotation vector readings into pitch and roll for one listener at a time. startListening
 * stores the listener and registers at the UI rate. Each event is turned into a rotation matrix,
 * then into three angles in radians, and pitch and roll are passed on in degrees. stopListening
 * unregisters and drops the listener, and a new startListening replaces the old listener.
 */
package com.drarivio.os12.icameraos12_view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the device's pitch and roll in degrees from the rotation vector sensor, between
 * startListening and stopListening.
 */
public class icameraos12_Orientation implements SensorEventListener {

    public interface Listener {
        void onOrientationChanged(float pitch, float roll);
    }

    private final SensorManager sensorManager;
    private final Sensor rotationSensor;
    private Listener listener;

    public icameraos12_Orientation(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public void startListening(Listener listener) {
        this.listener = listener;
        // A device without the sensor reports nothing.
        if (rotationSensor != null) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
        // With the listener cleared, any event still in flight returns early in onSensorChanged.
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener == null) return;
        // New arrays are made for each event. Length 9 requests the 3x3 matrix that getOrientation
        // reads.
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientation);
        // getOrientation fills azimuth, pitch and roll in that order, so index 0 is dropped.
        listener.onOrientationChanged((float) Math.toDegrees(orientation[1]), (float) Math.toDegrees(orientation[2]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
