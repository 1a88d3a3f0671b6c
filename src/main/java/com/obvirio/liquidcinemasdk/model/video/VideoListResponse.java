/*
 * Wraps a list of VideoItem entries; the list stays null until assigned.
 */
package com.obvirio.liquidcinemasdk.model.video;

import java.util.List;

/**
 * 拿视频列表返回
 */
public class VideoListResponse {
    public List<VideoItem> items;
}
