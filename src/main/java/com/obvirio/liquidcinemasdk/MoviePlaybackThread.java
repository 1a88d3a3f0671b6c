/*
 * Sets the activity's play position and then starts the movie; startMovieFromNative hands it to
 * runOnUiThread, so run executes on the UI thread.
 */
package com.obvirio.liquidcinemasdk;

final class MoviePlaybackThread extends Thread {
    private VideoActivityBase activity;
    private int position;

    MoviePlaybackThread(VideoActivityBase activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public final void run() {
        activity.setCurrentPlayVideoPosition(position);
        activity.controller.startMovie();
    }
}
