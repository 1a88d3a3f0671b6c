/*
 * One analysis row; foundResult is 1 reachable, 2 unreachable, 3 no URL.
 */
package com.obvirio.liquidcinemasdk;

public final class VideoInfoItem
  {
    String language;
    String itemType;
    String url;
    int foundResult;
    String title;
  }
