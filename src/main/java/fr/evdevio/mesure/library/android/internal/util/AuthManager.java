/*
 * Reads the device values once in create and keeps them in final fields, so the getters return
 * that snapshot. The screen size is the default display's size in pixels at creation time and is
 * not read again later.
 */
package fr.evdevio.mesure.library.android.internal.util;

import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Device data sent with each request: screen size and density, system name and device id.
 */
public final class AuthManager {

    private final Point screenSize;
    private final float density;
    private final String deviceId;

    private AuthManager(Point screenSize, float density, String deviceId) {
        this.screenSize = screenSize;
        this.density = density;
        this.deviceId = deviceId;
    }

    public static AuthManager create(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics fills in the width, height and density of the default display.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new AuthManager(new Point(metrics.widthPixels, metrics.heightPixels), metrics.density, deviceId);
    }

    /**
     * Returns the stored Point itself, so a caller who changes it changes what later callers see.
     */
    public final Point getScreenSize() {
        return screenSize;
    }

    public final float getDensity() {
        return density;
    }

    /**
     * A constant, not read from the device.
     */
    public final String getOsName() {
        return "Android";
    }

    public final String getDeviceId() {
        return deviceId;
    }
}
