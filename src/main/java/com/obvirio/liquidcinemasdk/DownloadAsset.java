/*
 * Pairs one asset location with its type string, as returned for download lists.
 */
package com.obvirio.liquidcinemasdk;

final class DownloadAsset
  {
    String location;
    String type;
  }
