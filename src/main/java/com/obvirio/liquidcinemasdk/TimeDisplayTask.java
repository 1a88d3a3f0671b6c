/*
 * Updates the seek bar and time label on the UI thread for a given position in milliseconds. Still
 * branches use that position for the bar, while a prepared video uses the player's current
 * position instead. The label always shows the given position against the total. For example,
 * 65000 and 300000 become formatDuration(65) and formatDuration(300). Any exception is swallowed.
 */
package com.obvirio.liquidcinemasdk;

final class TimeDisplayTask implements Runnable {
    private VideoHelper player;
    private int position;

    TimeDisplayTask(VideoHelper player, int position) {
        this.player = player;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            if (player.isStillBranch) {
                player.setSeekProgress(position);
            } else if (player.isPrepared()) {
                player.setSeekProgress(player.getVideoPlayer().getCurrentPosition());
            }

            player.setCurrentPositionText(FileUtils.formatDuration(position / 1000) + " - " + FileUtils.formatDuration(player.totalDuration / 1000));
        } catch (Exception e) {
            // ignored
        }
    }
}
