/*
 * Integer constants for the two upload modes, MANUAL as 1 and AUTOMATIC as 2.
 */
package fr.evdevio.mesure.library.android;

public final class UploadMode {
    public static final int AUTOMATIC = 2;
    public static final int MANUAL = 1;
    private static final int[] values = new int[]{MANUAL, AUTOMATIC};

    protected UploadMode() {
    }
}
