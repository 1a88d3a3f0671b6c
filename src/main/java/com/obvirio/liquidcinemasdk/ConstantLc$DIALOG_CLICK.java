package com.obvirio.liquidcinemasdk;

/**
 * Codes tell callers which dialog produced a click.
 */
abstract interface ConstantLc$DIALOG_CLICK
{
  public static final int DELETE = 3;
  public static final int EXIT_6GRID = 5;
  public static final int EXIT_VIDEO = 6;
  public static final int NO_WIFI = 0;
  public static final int UP_NEXT = 7;
}
