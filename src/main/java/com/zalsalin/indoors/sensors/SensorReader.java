/*
 * Turns Android sensor events into the three motion inputs of the navigation engine. Each
 * step-detector event reaches the listener as one step, rotation-vector events replace the stored
 * compass heading, and game-rotation-vector events add their change of heading to a running turn.
 * register must run before any events arrive, and unregister stops them. readBase returns the
 * stored heading, while readSmoothed returns the turn gathered since its previous call and starts
 * a new one.
 */
package com.zalsalin.indoors.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zalsalin.indoors.b.Geo;

/**
 * The motion sensors the navigation engine walks the particles with:
 * steps (step detector), the compass heading (rotation vector, magnetic north) and
 * the turn of the device (game rotation vector: gyroscope and accelerometer, so free of
 * magnetic disturbance). Headings and turns are in degrees, clockwise.
 */
public class SensorReader implements SensorEventListener {

    public interface SensorListener {
        void onSteps(int numSteps);
    }

    private SensorListener listener;
    private SensorManager sensorManager;

    /**
     * Scratch arrays reused by every azimuth call, so handling an event allocates no new arrays.
     */
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    private double baseHeading;
    /**
     * NaN means no game-rotation heading has been seen yet, so the first event sets a reference
     * heading instead of adding a turn.
     */
    private double gyroHeading = Double.NaN;
    private double turn;

    public void setListener(SensorListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        registerSensor(Sensor.TYPE_STEP_DETECTOR);
        registerSensor(Sensor.TYPE_ROTATION_VECTOR);
        registerSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        // Clearing these makes a later register start from a fresh reference heading rather than
        // from the one held before unregister.
        gyroHeading = Double.NaN;
        turn = 0.0;
    }

    /**
     * The latest compass heading.
     */
    public double readBase() {
        return baseHeading;
    }

    /**
     * How far the device turned since the previous read.
     */
    public double readSmoothed() {
        double result = turn;
        turn = 0.0;
        return result;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_STEP_DETECTOR:
                if (listener != null) listener.onSteps(1);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                baseHeading = azimuth(event.values);
                break;
            case Sensor.TYPE_GAME_ROTATION_VECTOR: {
                double heading = azimuth(event.values);
                if (!Double.isNaN(gyroHeading)) {
                    turn += Geo.angleDiff(heading, gyroHeading);
                }
                gyroHeading = heading;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void registerSensor(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    private double azimuth(float[] rotationVector) {
        SensorManager.getRotationMatrixFromVector(rotation, rotationVector);
        SensorManager.getOrientation(rotation, orientation);
        double degrees = Math.toDegrees(orientation[0]);
        // getOrientation gives the azimuth in the range -π..π, so -90° maps to 270° and headings
        // fall in 0..360.
        return degrees < 0 ? degrees + 360.0 : degrees;
    }
}
