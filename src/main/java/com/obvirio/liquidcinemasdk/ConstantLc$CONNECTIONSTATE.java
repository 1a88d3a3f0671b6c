package com.obvirio.liquidcinemasdk;

/**
 * Values stand for network kinds, with 0 meaning no connection.
 */
abstract interface ConstantLc$CONNECTIONSTATE
{
  public static final int MOBILE = 1;
  public static final int NO_TCONNECTION = 0;
  public static final int WIFI = 2;
}
