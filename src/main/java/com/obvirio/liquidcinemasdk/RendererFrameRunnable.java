/*
 * Starts video playback through the owning renderer's controller, doing nothing when that
 * controller is null at run time.
 */
package com.obvirio.liquidcinemasdk;

/** 用于开始播放视频的 Runnable.*/
final class RendererFrameRunnable implements Runnable {
    /** 所属的渲染器.*/
    private RendererBase owner = null;
    /**
     * 构造函数.
     * @param newOwner 使用这个runnable的类.
     */
    RendererFrameRunnable(final RendererBase newOwner) {
        owner = newOwner;
    }
    @Override
    public void run() {
        if (owner.controller != null) {
            owner.controller.playVideo();
        }
    }
}
