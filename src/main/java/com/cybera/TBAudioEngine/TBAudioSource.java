package com.cybera.TBAudioEngine;

/**
 * A TBAudioSource represents a single source in 3D space, connected to
 * a single asset for playback.
 * 
 * Currently a TBAudioSource does not do anything; all of its methods are empty.
 */
public class TBAudioSource
{
	/**
	 * No native object is created here, so there is no handle to release.
	 */
	public TBAudioSource()
	{
		
	}
	
	public void destroy()
	{
		
	}
	
	/**
	 * Connects the audio asset to the source.
	 * @param asset The asset to link
	 */
	public void setAudioAsset(TBAudioAsset asset)
	{
		
	}
	
	/**
	 * Start playback of this source.
	 */
	public void play()
	{
		
	}
	
	/**
	 * Stop the source playing.
	 */
	public void stop()
	{
		
	}
	
	/**
	 * Pause the source, to be resumed later.
	 */
	public void pause()
	{
		
	}
}
