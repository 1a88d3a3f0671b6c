/*
 * Thread whose body hides the player's progress wheel through VideoHelper when it runs.
 */
package com.obvirio.liquidcinemasdk;

final class ControlHideThread extends Thread {
    private VideoHelper player;

    ControlHideThread(VideoHelper player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.setProgressWheelVisible(false);
    }
}
