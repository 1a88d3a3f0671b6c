package com.cybera.TBAudioEngine;

public class TBSpatDecoder
{
    public TBSpatDecoder()
    {
        // The native init result is ignored, so construction reports no failure.
        pointer = TBSpatDecoder_new();
        TBSpatDecoder_init(pointer);
    }
    
    public void destroy()
    {
        TBSpatDecoder_destroy(pointer);
        // The handle is cleared, so later calls pass 0 instead of the old handle.
        pointer = 0;
    }
	
	/**
	 * Start playback, after a load command has been called.
	 * @return Error code (0 on success, or non-zero on failure).
	 */
	public int play()
	{
	    return TBSpatDecoder_play(pointer);
	}

	/**
	 * Pause playback (can be resumed again).
	 * @return Error code (0 on success, or non-zero on failure).
	 */
	public int pause()
	{
	    return TBSpatDecoder_pause(pointer);
	}
	
	/**
	 * Stop playback.
	 * @return Error code (0 on success, or non-zero on failure).
	 */
	public int stop()
	{
	    return TBSpatDecoder_stop(pointer);
	}
	
	/**
	 * Load an asset to play
     * @param filePath The name of the file to load.
     * @param type Specifies whether audio should be loaded into memory or streamed.
     * @param location Specifies whether the asset is loaded from the asset bundle or an absolute path instead.
     * @return An error code on failure, otherwise a success value.
	 */
	public int loadAsset(String filePath, TBAudioAsset.AssetLoadType type, TBAudioAsset.AssetLocation location)
	{
	    // The enums travel as ordinals: MEMORY=0, STREAMING=1, APP_BUNDLE=0, ABSOLUTE_PATH=1.
	    // Reordering either enum changes what native code receives. A null enum throws before the
	    // native call.
	    return TBSpatDecoder_loadAsset(pointer, filePath, type.ordinal(), location.ordinal());
	}
	
	/**
	 * Load a part of a file as the asset to play.
	 * @param filePath Path of the file.
	 * @param type The asset type
	 * @param location The location of the asset
	 * @param fileOffset The starting offset into the file.
	 * @param fileLength The length of the part after the start offset.
	 * @return Error code (0 on success, or non-zero on failure).
	 */
	public int loadChunkAsAsset(String filePath, TBAudioAsset.AssetLoadType type, TBAudioAsset.AssetLocation location, long fileOffset, long fileLength)
	{
	    // Ordinals are sent as in loadAsset. The length counts from the offset, so offset 1000 and
	    // length 500 cover positions 1000 to 1499.
	    return TBSpatDecoder_loadChunkAsAsset(pointer, filePath, type.ordinal(), location.ordinal(), fileOffset, fileLength);
	}
	
	/**************************************************/
	/*********************** VOLUME  ******************/
	/**************************************************/
	
	/**
	 * Set the volume in decibels.
	 * 
	 * @param volume_dB Volume in decibels
	 */
	public void setVolumeInDecibels(float volume_dB)
	{
	    TBSpatDecoder_setVolumeInDecibels(pointer, volume_dB);
	}
	
	/**
	 * Get the volume in decibels.
	 * 
	 * @return Volume in decibels.
	 */
	public float getVolumeInDecibels()
	{
	    return TBSpatDecoder_getVolumeInDecibels(pointer);
	}
	
	/**
	 * Set the volume linearly.
	 * 
	 * @param volumeLinear Linear volume value.
	 */
	public void setVolume(float volumeLinear)
	{
	    TBSpatDecoder_setVolume(pointer, volumeLinear);
	}
	
	/**
	 * Get the linear volume.
	 * 
	 * @return Linear volume value.
	 */
	public float getVolume()
	{
	    return TBSpatDecoder_getVolume(pointer);
	}
	
	/**************************************************/
	/*********************** FOCUS ********************/
	/**************************************************/
	
	/**
	 * Enable/disable focus.
	 * 
	 * @param enabled True: Focus enabled, False: Focus off.
	 * @param mirrored Whether focus should be mirrored on the opposite side.
	 */
	public void enableFocus(boolean enabled, boolean mirrored)
	{
	    // The mirrored flag is passed through even when focus is disabled.
	    TBSpatDecoder_enableFocus(pointer, enabled, mirrored);
	}
	
	/**
	 * Set the focus properties.
	 * @param focusAzi Focus width
	 * @param focusSpread Focus spread
	 */
	public void setFocusProperties(float focusAzi, float focusSpread)
	{
	    TBSpatDecoder_setFocusProperties(pointer, focusAzi, focusSpread);
	}
	
	/**
	 * Rotate the focus using a quaternion.
	 * 
	 * @param orientationQuat Focus rotation specified as a quaternion.
	 */
	public void setFocusOrientationQuat(TBQuat orientationQuat)
	{
	    TBSpatDecoder_setFocusOrientationQuat(pointer, orientationQuat);
	}
	
	/**************************************************/
	/******************** PLAYBACK STATE ****************/
	/**************************************************/
	
	/**
	 * Returns the current play state of the decoder.
	 * 
	 * @return Play state, or INVALID for an unknown native value
	 */
	public TBSpatDecoder.PlayState getPlayState()
	{
		// This is an explicit mapping, not by ordinal. Native 0, 1 and 2 become PLAYING, PAUSED
		// and STOPPED; any other value, such as -1 or 3, becomes INVALID.
		switch(TBSpatDecoder_getPlayState(pointer))
		{
		case 0:
			return TBSpatDecoder.PlayState.PLAYING;
		case 1:
			return TBSpatDecoder.PlayState.PAUSED;
		case 2:
			return TBSpatDecoder.PlayState.STOPPED;
		default:
			return TBSpatDecoder.PlayState.INVALID;
		}
	}
	
	/**************************************************/
	/**************** TIME ****************************/
	/**************************************************/
	
	/**
	 * Get the asset duration, in samples.
	 */
	public long getAssetDurationInSamples()
	{
	    // The duration in samples is a long, while the millisecond form is a float.
	    return TBSpatDecoder_getAssetDurationInSamples(pointer);
	}
	
	/**
	 * Get the asset duration, in milliseconds.
	 */
	public float getAssetDurationInMs()
	{
	    return TBSpatDecoder_getAssetDurationInMs(pointer);
	}
	
	/**
	 * Get the current time position (relative to the start of the loaded audio asset) in milliseconds.
	 * @return float
	 */
	public float getTimeInMs()
	{
		return TBSpatDecoder_getTimeInMs(pointer);
	}
	
	/**
	 * Get the current time position (relative to the start of the loaded audio asset) in samples.
	 * @return long
	 */
	public long getTimeInSamples()
	{
		return TBSpatDecoder_getTimeInSamples(pointer);
	}
	
	/**
	 * Set the time position in milliseconds.
	 * Returns 0 on success.
	 */
	public int setTimeInMs(float milliseconds)
	{
	    return TBSpatDecoder_setTimeInMs(pointer, milliseconds);
	}
	
	/**
	 * Set the time position in samples.
	 * Returns 0 on success.
	 */
	public int setTimeInSamples(int samples)
	{
	    // This setter takes an int, so positions above 2147483647 samples cannot be set here,
	    // although getTimeInSamples returns a long.
	    return TBSpatDecoder_setTimeInSamples(pointer, samples);
	}	
	
	/**************************************************/
	/**************** SYNC  ***************************/
	/**************************************************/
	
	/**
	 * Set synchronization mode to one of two valid types.  See SyncMode enumeration for details.
	 * 
	 * @param mode SyncMode selection
	 */
	public void setSyncMode(TBSpatDecoder.SyncMode mode)
	{
	    // The mode travels as its ordinal, INTERNAL=0 and EXTERNAL=1, which must match the cases
	    // in getSyncMode for a round trip.
	    TBSpatDecoder_setSyncMode(pointer, mode.ordinal());
	}
	
	/**
	 * Get the current SyncMode of synchronization; unknown native values map to INTERNAL.
	 * @see TBSpatDecoder.SyncMode
	 * 
	 * @return SyncMode being used
	 */
	public TBSpatDecoder.SyncMode getSyncMode()
	{
		switch(TBSpatDecoder_getSyncMode(pointer))
		{
		case 0:
			return TBSpatDecoder.SyncMode.INTERNAL;
		case 1:
			return TBSpatDecoder.SyncMode.EXTERNAL;
		}
		
		// Unlike getPlayState, an unknown native value falls back to INTERNAL instead of an
		// invalid marker.
		return TBSpatDecoder.SyncMode.INTERNAL;
	}
	
	/**
	 * Set the latest external clock time, for use with SyncMode.EXTERNAL.
	 * 
	 * @param milliseconds Latest external clock time (in milliseconds).
	 */
	public void setExternalClockInMs(float milliseconds)
	{
	    TBSpatDecoder_setExternalClockInMs(pointer, milliseconds);
	}
	
	/**
	 * Set the amount of time that the internal clock will "freewheel" for when no external sync
	 * is being sent.
	 * 
	 * @param milliseconds Amount of time (in milliseconds) to freewheel for.
	 */
	public void setFreewheelTimeInMs(float milliseconds)
	{
	    TBSpatDecoder_setFreewheelTimeInMs(pointer, milliseconds);
	}
	
	/**
	 * Get the amount of time that the internal clock will "freewheel" for when no external sync
	 * is being sent.
	 * 
	 * @return  float Milliseconds of freewheel time.
	 */
	public float getFreewheelTimeInMs()
	{
	    return TBSpatDecoder_getFreewheelTimeInMs(pointer);
	}
	
	/**
	 * The initializer runs before the constructor body, so init receives the handle from
	 * TBSpatDecoder_new.
	 */
	private long pointer = 0;
	
	static native long TBSpatDecoder_new();	
	static native void TBSpatDecoder_destroy(long pointer);
	static native int TBSpatDecoder_init(long pointer);
	static native int TBSpatDecoder_play(long pointer);
	static native int TBSpatDecoder_pause(long pointer);
	static native int TBSpatDecoder_stop(long pointer);
	static native int TBSpatDecoder_loadAsset(long pointer, String filePath, int type, int location);
	static native int TBSpatDecoder_loadChunkAsAsset(long pointer, String filePath, int type, int location, long fileOffset, long fileLength);
	static native void TBSpatDecoder_setVolumeInDecibels(long pointer, float volume_dB);
	static native float TBSpatDecoder_getVolumeInDecibels(long pointer);
	static native void TBSpatDecoder_setVolume(long pointer, float volumeLinear);
	static native float TBSpatDecoder_getVolume(long pointer);
	static native void TBSpatDecoder_enableFocus(long pointer, boolean enabled, boolean mirrored);
	static native void TBSpatDecoder_setFocusProperties(long pointer, float focusAzi, float focusSpread);
	static native void TBSpatDecoder_setFocusOrientationQuat(long pointer, TBQuat quat);
	static native long TBSpatDecoder_getAssetDurationInSamples(long pointer);
	static native float TBSpatDecoder_getAssetDurationInMs(long pointer);
	static native float TBSpatDecoder_getTimeInMs(long pointer);
	static native long TBSpatDecoder_getTimeInSamples(long pointer);
	static native int TBSpatDecoder_setTimeInMs(long pointer, float milliseconds);
	static native int TBSpatDecoder_setTimeInSamples(long pointer, int samples);
	static native void TBSpatDecoder_setSyncMode(long pointer, int mode);
	static native int TBSpatDecoder_getSyncMode(long pointer);
	
	static native void TBSpatDecoder_setExternalClockInMs(long pointer, float milliseconds);
	static native void TBSpatDecoder_setFreewheelTimeInMs(long pointer, float milliseconds);
	static native float TBSpatDecoder_getFreewheelTimeInMs(long pointer);
	static native int TBSpatDecoder_getPlayState(long pointer);

	public enum PlayState
	{
		/**
		 * getPlayState maps native 0, 1 and 2 here; INVALID covers every other value.
		 */
		PLAYING,
		PAUSED,
		STOPPED,
		INVALID
	}

	/**
	 * SyncMode controls the synchronization method being used for the decoder: its internal clock,
	 * or an external clock set by the caller.
	 */
	public enum SyncMode
	{
		/**
		 * Ordinals 0 and 1 are sent to native code, so keep this order.
		 */
		INTERNAL,
		EXTERNAL
	}
}
