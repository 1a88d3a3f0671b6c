package com.obvirio.liquidcinemasdk;

/**
 * Intent action strings; receivers match these exact values.
 */
public abstract interface Constants$ACTION
{
  public static final String DELETE_ACTION = "com.obvirio.liquidcinemasdk.action.delete";
  public static final String MAIN_ACTION = "com.obvirio.liquidcinemasdk.action.main";
  public static final String PAUSE_ACTION = "com.obvirio.liquidcinemasdk.action.pause";
  public static final String PLAY_ACTION = "com.obvirio.liquidcinemasdk.action.play";
  public static final String STARTFOREGROUND_ACTION = "com.obvirio.liquidcinemasdk.action.startforeground";
  public static final String STOPFOREGROUND_ACTION = "com.obvirio.liquidcinemasdk.action.stopforeground";
  public static final String UPDATE_ACTION = "com.obvirio.liquidcinemasdk.action.update";
}
