/*
 * Listens for sensor readings and dismisses the helper's rotate screen once a reading passes a
 * tilt test. A single passing reading is enough to act. When the rotate screen is showing, it is
 * hidden and the system UI listener is set again. The video or still is also loaded, unless the
 * main page is shown or playback is paused. A failing reading resets the count and does nothing
 * else.
 */
package com.obvirio.liquidcinemasdk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ShakeDetector implements SensorEventListener {
    private VideoHelper helper;
    private int shakeCount;

    ShakeDetector(VideoHelper helper) {
        this.helper = helper;
        shakeCount = 0;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {

        try {
            float xVal = event.values[0];
            float yVal = event.values[1];
            double zVal = event.values[2];
            // The added 1e-06 keeps the magnitude above zero, so fZ stays finite even for an
            // all-zero reading.
            double magnitude = Math.sqrt(Math.pow(xVal, 2.0) + Math.pow(yVal, 2.0) + Math.pow(zVal, 2.0) + 1e-06);
            double fZ = zVal / magnitude;
            // Example: x=2, y=1, z=9.6 gives a magnitude of about 9.86 and fZ of about 0.97, which
            // passes only the third test.
            boolean tiltEvent = xVal > 7
                    || (zVal >= 6.5 && xVal >= 3 && yVal <= 2)
                    || fZ > 0.94;
            if (tiltEvent) {
                shakeCount++;
            } else {
                shakeCount = 0;
                return;
            }
        } catch (Exception ignored) {
            return;
        }
        try {
            shakeCount = 0;
            if (helper.isRotateScreenShown()) {
                if (!helper.videoInterface.getIsMainPageShown() && !helper.isPaused) {
                    helper.loadVideoOrStill();
                }
                helper.setRotateScreenVisible(false);
                helper.setSystemUiListener();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
