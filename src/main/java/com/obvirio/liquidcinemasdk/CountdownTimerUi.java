/*
 * Shows a countdown on the DetailActivity screen, writing two-digit days, hours, minutes and
 * seconds into four timer views once per second, and swapping the countdown grid for the play and
 * live views when it ends.
 */
package com.obvirio.liquidcinemasdk;

import android.os.CountDownTimer;
import android.view.View;

import java.util.concurrent.TimeUnit;

/*packaged*/ final class CountdownTimerUi extends CountDownTimer {

    private DetailActivity owner;

    /*package*/ CountdownTimerUi(DetailActivity owner, long totalMillis, long milliseconds) {
        super(totalMillis, 1000);
        this.owner = owner;
    }

    @Override
    public final void onTick(long millis) {
        // For 93,784,000 ms, the hour count of 26 gives days 01 and hours 02, minutes 1563 - 1560
        // give 03, and seconds 93,784 - 93,780 give 04.
        long time = TimeUnit.MILLISECONDS.toHours(millis);
        owner.dayTimerView.setText(String.format("%02d", time / 24));
        owner.hourTimerView.setText(String.format("%02d", time % 24));
        owner.minTimerView.setText(String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))));
        owner.secTimerView.setText(String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
    }

    @Override
    public final void onFinish() {
        owner.countdownGrid.setVisibility(View.GONE);
        owner.playView.setVisibility(View.VISIBLE);
        owner.liveView.setVisibility(View.VISIBLE);
    }
}
