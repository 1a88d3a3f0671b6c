/*
 * Runnable that forwards to the platform's onCardboardTrigger, so the call can be posted to run
 * later.
 */
package com.obvirio.liquidcinemasdk;

final class CardboardTriggerRunnable implements Runnable
  {
    CardboardTriggerRunnable(BasePlatform platform)
    {
      this.target = platform;
    }

    public final void run()
    {
      this.target.onCardboardTrigger();
    }

    private BasePlatform target;
  }
