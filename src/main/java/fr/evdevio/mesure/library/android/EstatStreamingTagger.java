/*
 * Declares the public streaming tagger: media descriptors (five levels, genre, name, provider,
 * URL, length, volume), player events through notifyEvent, activity pause and resume hooks, and
 * stop. The player state and playback position come from the host app through the two nested
 * callback interfaces.
 */
package fr.evdevio.mesure.library.android;

public interface EstatStreamingTagger extends Tagger {

    String getLevel1();

    String getLevel2();

    String getLevel3();

    String getLevel4();

    String getLevel5();

    String getMediaGenre();

    int getMediaLength();

    String getMediaName();

    String getMediaProvider();

    String getMediaUrl();

    int getMediaVolume();

    PlayerStateCallback getPlayerStateCallback();

    PositionCallback getPositionCallback();

    SendingMode getSendingMode();

    StreamingType getStreamingType();

    void notifyEvent(PlayerState playerState);

    void notifyEvent(PlayerState playerState, int volume);

    void onActivityPause();

    void onActivityResume();

    void setMediaGenre(String mediaGenre);

    void setMediaLength(int mediaLength);

    void setMediaProvider(String mediaProvider);

    void setMediaVolume(int mediaVolume);

    void setPlayerStateCallback(PlayerStateCallback playerStateCallback);

    void setPositionCallback(PositionCallback positionCallback);

    void setSendingMode(SendingMode sendingMode);

    void stop();

    /**
     * Implemented by the host app so the tagger can ask for the current player state.
     */
    interface PlayerStateCallback {
        PlayerState getState();
    }

    interface PositionCallback {
        int getPosition();
    }
}
