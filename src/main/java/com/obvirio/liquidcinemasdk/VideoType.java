/*
 * Integer codes for video layouts; VALUES lists the four codes in numeric order.
 */
package com.obvirio.liquidcinemasdk;

public final class VideoType
{
  public static final int VIDEO_360 = 1;
  public static final int VIDEO_3D360TB = 3;
  public static final int VIDEO_FLAT = 2;
  public static final int VIDEO_FLAT_TB = 4;

  private static final int[] VALUES = { 1, 2, 3, 4 };

  protected VideoType()
  {
  }
}
