package com.obvirio.liquidcinemasdk;

/** Eye types used by the renderer. */
final class EyeType {
    /**
     * Values start at 1. This class only holds constants.
     */
    public static final int MONOCULAR = 1;

    public static final int LEFT = 2;

    public static final int RIGHT = 3;

    /** All eye types. */
    private static final int[] eyeTypes = {
            MONOCULAR,
            LEFT,
            RIGHT
    };

    protected EyeType() {}
}
