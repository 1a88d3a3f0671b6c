/*
 * Watches system settings and forwards each change of the music stream volume to native code as a
 * fraction of the maximum. VideoActivityBase registers a new instance on the Settings.System URI
 * in onStart and unregisters it in onStop. The activity's volumeChangedByApp flag, set by
 * setSystemVolumeFromNative, stops a change the app made itself from being forwarded back;
 * onChange clears that flag after every notification.
 */
package com.obvirio.liquidcinemasdk;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

public final class SystemVolumeObserver extends ContentObserver {
    /**
     * Last seen music volume index, seeded in the constructor so that only a real change from this
     * value is forwarded.
     */
    private int lastVolume;
    private int maxVolume;
    private Context context;
    private VideoActivityBase activity;

    public SystemVolumeObserver(VideoActivityBase videoActivity, Context c, Handler handler) {
        super(handler);
        activity = videoActivity;
        context = c;

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        lastVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public final boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Any settings change reaches onChange, so an unchanged volume gives delta 0 and nothing
        // is sent. Example: max 15, last 10, now 9 gives delta 1, lastVolume 9 and percent 0.6.
        int delta = lastVolume - currentVolume;
        float percent;
        if (delta > 0) {
            lastVolume = currentVolume;
            percent = (float)lastVolume / (float)maxVolume;
            if (!activity.volumeChangedByApp) {
                MainJNI.nativeOnSystemVolumeChange(activity.appPtr(), percent);
                Log.e("VideoActivityCommon", "onChange: " + percent);
            }
        } else if (delta < 0) {
            lastVolume = currentVolume;
            percent = (float)lastVolume / (float)maxVolume;
            if(!activity.volumeChangedByApp)
            {
                MainJNI.nativeOnSystemVolumeChange(activity.appPtr(), percent);
                Log.e("VideoActivityCommon", "onChange: " + percent);
            }
        }
        // Cleared on every notification, including ones where the volume did not move.
        activity.volumeChangedByApp = false;
    }
}
