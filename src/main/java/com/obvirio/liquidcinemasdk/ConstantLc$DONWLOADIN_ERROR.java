package com.obvirio.liquidcinemasdk;

/**
 * Error codes are negative except N0_STORAGE_SPACE, which is 6. Keep new codes distinct from these
 * values.
 */
public abstract interface ConstantLc$DONWLOADIN_ERROR
{
  public static final int BAD_REQUEST = -116;
  public static final int CONNECTION_TIMED_OUT = -104;
  public static final int DOWNLOAD_INTERRUPTED = -118;
  public static final int ENQUEUE_ERROR = -117;
  public static final int FILE_ALREADY_CREATED = -112;
  public static final int FILE_NOT_CREATED = -102;
  public static final int FILE_NOT_FOUND = -111;
  public static final int HTTP_NOT_FOUND = -106;
  public static final int ILLEGAL_STATE = -109;
  public static final int INVALID_STATUS = -114;
  public static final int N0_STORAGE_SPACE = 6;
  public static final int NOT_USABLE = -115;
  public static final int REQUEST_ALREADY_EXIST = -113;
  public static final int SERVER_ERROR = -110;
  public static final int THREAD_INTERRUPTED = -103;
  public static final int UNKNOWN = -101;
  public static final int UNKNOWN_HOST = -105;
  public static final int WRITE_PERMISSION_DENIED = -107;
}
