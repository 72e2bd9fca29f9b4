/*
 * Listens to the accelerometer, maps the x and y readings to one of four orientation codes, and
 * notifies the listener only when the code differs from the last one.
 */
package com.braviro.BraviRoApp.receiver;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 *描述: 手机屏幕方向角度监听器
 */
public class OrientationListener implements SensorEventListener {

    private OnOrientationChangeListener mListener;
    /**
     * Starts at 1, so a first reading that maps to 1 sends no callback.
     */
    private int mOrientation = 1;

    public OrientationListener(OnOrientationChangeListener mListener){
        this.mListener = mListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(Sensor.TYPE_ACCELEROMETER != event.sensor.getType()){
            return;
        }

        float[] values = event.values;
        int orientation = 1;
        float x = values[0];
        float y = values[1];
        // Thresholds are 4.5 m/s². For example, x=0 and y=9.8 give 1, x=9.8 and y=0 give 0, and
        // x=-9.8 and y=0 give 8. Anything else, including y=-9.8 or a flat phone with x=0 and y=0,
        // gives 9.
        if(x < 4.5 && x >= -4.5 && y >= 4.5){
            orientation = 1;
        }else if(x >= 4.5 && y < 4.5 && y >= -4.5){
            orientation = 0;
        }else if(x <= -4.5 && y < 4.5 && y >= -4.5){
            orientation = 8;
        }else{
            orientation = 9;
        }

        if(mOrientation != orientation){
            if(null != mListener){
                mListener.orientationChanged(orientation);
            }
            // Updated even with no listener, so a listener set later sees only later changes.
            mOrientation = orientation;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnOrientationChangeListener{
        void  orientationChanged(int orientation);
    }

}
