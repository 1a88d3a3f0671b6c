/*
 * Measures the screen's long side if it is still zero, then starts a DownloadResourcesTask with
 * the helper's video interface, its events helper and that size.
 */
package com.obvirio.liquidcinemasdk;

final class BackgroundInitLaunchRunnable implements Runnable {
    private VideoHelper helper;

    BackgroundInitLaunchRunnable(VideoHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        // Zero means the size was never measured, and the task below takes the value as given.
        if (VideoQualityUtils.screenLongSide == 0) {
            VideoQualityUtils.getScreenLongSide(this.helper.activity);
        }
        new DownloadResourcesTask(this.helper, this.helper.videoInterface, this.helper.sdkEventsHelper, VideoQualityUtils.screenLongSide).execute();
    }
}
