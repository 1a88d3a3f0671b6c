package com.obvirio.liquidcinemasdk;

/**
 * Download progress states, from 0 (not downloaded) up to 3 (paused).
 */
abstract interface ConstantLc$DOWNLOADSTATE
{
  public static final int DOWNLOADED = 2;
  public static final int DOWNLOADING = 1;
  public static final int NOT_DOWNLOAD = 0;
  public static final int PAUSED = 3;
}
