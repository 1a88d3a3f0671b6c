package com.obvirio.liquidcinemasdk;

/**
 * Thread whose run hides the progress wheel.
 */
final class ControlHideThread extends Thread {
    private AppConfig player;

    ControlHideThread(AppConfig player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.setProgressWheelVisible(false);
    }
}
