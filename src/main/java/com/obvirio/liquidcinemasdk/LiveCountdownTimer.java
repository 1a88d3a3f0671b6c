/*
 * Counts down to zero and writes the remaining time into a list row's day, hour, minute and second
 * fields. When the count ends, it clears the holder's timer reference, hides the timer grid and
 * shows the live icon.
 */
package com.obvirio.liquidcinemasdk;

import android.os.CountDownTimer;
import android.view.View;

import java.util.concurrent.TimeUnit;

final class LiveCountdownTimer extends CountDownTimer
  {
    private ListMainAdapter.MainActivityViewHolder holder;

    LiveCountdownTimer(ListMainAdapter ctx, long t, long i, ListMainAdapter.MainActivityViewHolder holder)
    {
      // Ticks every 1000 ms; t is the total length in milliseconds.
      super(t, 1000L);

      this.holder = holder;
    }

    public final void onTick(long millisUntilFinished)
    {
      // Each field comes from the full remaining time. For example, 90061000 ms gives 25 hours,
      // hence day 01 and hour 01; 1501 minus 1500 minutes gives 01; and 90061 minus 90060 seconds
      // gives 01.
      long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
      long days = hours / 24L;
      // %02d pads to two digits but does not cap, so 100 days shows as 100.
      this.holder.tv_day.setText(String.format("%02d", new Object[] { Long.valueOf(days) }));
      hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
      long hourOfDay = hours % 24L;
      this.holder.tv_hour.setText(String.format("%02d", new Object[] { Long.valueOf(hourOfDay) }));
      long totalMinutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
      long minutesInHours = TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
      long minuteOfHour = totalMinutes - minutesInHours;
      this.holder.tv_min.setText(String.format("%02d", new Object[] { Long.valueOf(minuteOfHour) }));
      long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
      long secondsInMinutes = TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
      long secondOfMinute = totalSeconds - secondsInMinutes;
      this.holder.tv_sec.setText(String.format("%02d", new Object[] { Long.valueOf(secondOfMinute) }));
    }

    public final void onFinish()
    {
      this.holder.vt_timer.setText("");
      // Nulled so the holder no longer refers to this finished timer.
      this.holder.countDownTimer = null;
      holder.gl_timer.setVisibility(View.INVISIBLE);
      holder.iv_live.setVisibility(View.VISIBLE);
    }
  }
