package com.obvirio.liquidcinemasdk;

/**
 * Preferences key that stores the chosen app language.
 */
public abstract interface ConstantLc$LANGUAGE
{
  public static final String KEY = "app_language";
}
