/*
 * Stand-in for Fetch2's OkHttpDownloader (com.tonyodev.fetch2downloaders, a download library that
 * no registry serves): builds the download calls on the given OkHttp client.
 */
package com.tonyodev.fetch2downloaders;

import com.tonyodev.fetch2.Downloader;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpDownloader implements Downloader {
    private final OkHttpClient client;

    /**
     * Each file comes over one connection whatever the type (see Downloader.FileDownloaderType).
     */
    public OkHttpDownloader(OkHttpClient client, FileDownloaderType fileDownloaderType) {
        this.client = client;
    }

    @Override
    public Call newCall(String url, long from) {
        Request.Builder builder = new Request.Builder().url(url);
        if (from > 0) {
            builder.header("Range", "bytes=" + from + "-");
        }
        return client.newCall(builder.build());
    }
}
