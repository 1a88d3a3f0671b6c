package com.obvirio.liquidcinemasdk;

/**
 * Projection types of a resource's video, as the renderer's camera switch takes them:
 * the {@link VideoType} value less one.
 */
public final class LiquidCinemaConst
{
  /**
   * For example, a VideoType value of 1 gives projection type 0.
   */
  public static final int LC_VIDEO_PROJECTION_TYPE_360 = VideoType.VIDEO_360 - 1;
  public static final int LC_VIDEO_PROJECTION_TYPE_FLAT = VideoType.VIDEO_FLAT - 1;
  public static final int LC_VIDEO_PROJECTION_TYPE_360_TB = VideoType.VIDEO_3D360TB - 1;
  public static final int LC_VIDEO_PROJECTION_TYPE_FLAT_TB = VideoType.VIDEO_FLAT_TB - 1;
}
