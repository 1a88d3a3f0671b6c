/*
 * Bridges the seek bar to MediaControllerBase. User drags reach onSeekChanged, releasing the bar
 * calls onSeekStopped, and the start of a touch is ignored.
 */
package com.obvirio.liquidcinemasdk;

import android.widget.SeekBar;

/**
 * 进度条拖动监听器。
 */
final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    private MediaControllerBase controller;

    SeekBarChangeListener(MediaControllerBase controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls, such as those from TimeDisplayTask, arrive with fromUser
        // false and are not forwarded.
        if (fromUser) {
            controller.onSeekChanged(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        controller.onSeekStopped();
    }
}
