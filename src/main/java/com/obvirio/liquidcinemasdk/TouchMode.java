/*
 * Integer constants 1 to 4 for touch input modes; VideoScaleListener stores ZOOM in the video
 * view's touchState.
 */
package com.obvirio.liquidcinemasdk;

/** 跟踪当前使用的触摸屏输入.*/
final class TouchMode {
        /** 无触摸操作.*/
    public static final int NONE = 1;

    /** 拖动.*/
    public static final int DRAG = 2;

    /** 缩放.*/
    public static final int ZOOM = 3;

    /** 力度按压.*/
    public static final int FORCE = 4;

    /** 所有触摸模式.*/
    private static final int[] touchModes = {
            NONE,
            DRAG,
            ZOOM,
            FORCE
    };

    protected TouchMode() {}
}
