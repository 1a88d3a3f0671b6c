package com.obvirio.liquidcinemasdk;

/**
 * Ordinal order matters wherever these values are stored or compared by position.
 */
public enum ConstantLc$VideoType
{
  UNKNOWN,  STREAM,  DOWNLOADED,  DEMO_FROM_LOCAL,  DEMO_STREAM,  DEMO_DOWNLOADED;
  
  private ConstantLc$VideoType() {}
}
