/*
 * Pairs a Vimeo Video with a name and a size in one list entry.
 */
package com.obvirio.liquidcinemasdk.model.video;

import com.vimeo.networking.model.Video;

/**
 * 私有数据结构拿视频列表返回
 */
public final class VideoItem {
    public Video video;
    public String name;
    public long size;
}
