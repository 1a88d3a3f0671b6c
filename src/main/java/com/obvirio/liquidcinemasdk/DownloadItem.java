/*
 * Pairs a remote file url with the local path it should be saved to.
 */
package com.obvirio.liquidcinemasdk;

final class DownloadItem {
    String localPath;
    String url;
}
