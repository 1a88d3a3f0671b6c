/*
 * On the UI thread, once an insert-VR request is pending, hides the insert view, clears the
 * request and starts playback.
 */
package com.obvirio.liquidcinemasdk;

final class UiPostRunnable implements Runnable {
    private UiPostTimerTask owner;

    UiPostRunnable(UiPostTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Clearing the flag means later timer runs do nothing until another insert is requested.
        if(owner.player.isInsertVrPending){
            owner.player.setVrInsertVisible(false);
            owner.player.isInsertVrPending = false;
            owner.player.playVideo();
        }
    }
}
