package com.cybera.TBAudioEngine;

import android.annotation.TargetApi;

/**
 * The class that controls state for the engine.  All of its methods are static.
 */
public class TBAudioEngine
{
	private static int iSampleRate_ = 0;
	private static int iBufferSize = 0;
	
	static
	{
		// TBFileManager loads the same library, so natives resolve no matter which class is used
		// first.
		System.loadLibrary("TBAudioEngine");
	}
	
	/**
	 * <p>Function init</p>
	 * Initialises the native engine with the given sample rate and buffer size.
	 * Also sets up the asset manager in the C++ engine.
	 *
	 * <p>@param	iSampleRate - The sample rate for the engine</p>
	 * <p>@param	iBufferSize - The number of samples used in a single callback from Android</p>
	 * <p>@param	context - The Android application context</p>
	 * <p>@return	Error code (0 on success, or non-zero on failure)</p>
	 */
	public static int init(int iSampleRate, int iBufferSize, android.content.Context context) 
	{ 
	    // The asset manager is handed over before native init. Its failures are only printed, so
	    // init still runs.
	    TBFileManager.setAssetManager(context.getAssets());
	    iSampleRate_ = iSampleRate;
	    TBAudioEngine.iBufferSize = iBufferSize;
	    // Returns the native code unchanged: 0 on success, otherwise a code from TBError.
	    return TBAudioEngine_init(iSampleRate_, TBAudioEngine.iBufferSize);
	}
	
	/**
	 * <p>Function init</p>
	 * Initialises the engine in the same way as {@link #init(int, int, android.content.Context)}, however will use
	 * suggested values for sample rate and buffer size, as well as set the asset manager.
	 * <p>@param context: The Android application context</p>
	 */
	@TargetApi(17)
	public static void init(android.content.Context context) 
	{
		TBFileManager.setAssetManager(context.getAssets());
		// Each suggestion falls back to 44100 or 64 when the device value can't be read.
		iSampleRate_ = suggestSampleRate(context); 
		iBufferSize  = suggestBufferSize (context);
		// This overload drops the native result, so a failed init goes unreported to the caller.
		TBAudioEngine_init(iSampleRate_, iBufferSize);
	}
	
	/**
	 * <p>Function setListenerOrientation</p>
	 * 
	 * Sets the orientation of the listener from forward and up vectors.
	 * 
	 * @param forward The listener's forward orientation.
	 * @param up The listener's up orientation.
	 */
	public static void setListenerOrientation(TBVector forward, TBVector up)
	{
		TBAudioEngine_setListenerOrientationVectors(forward, up);
	}
	
	/**
	 * Set the listener orientation via a quaternion orientation.
	 * 
	 * @param orientation The orientation of the listener as a quaternion
	 */
	public static void setListenerOrientation(TBQuat orientation)
	{
		TBAudioEngine_setListenerOrientationQuat(orientation);
	}
	
	/**
	 * Set the listener orientation via angles in degrees, passed using TBVector.
	 * 
	 * @param eulerAngles The orientation of the listener, in degrees.
	 */
	public static void setListenerOrientation(TBVector eulerAngles)
	{
		// The three angles travel in the x, y and z fields of the vector, in degrees.
		TBAudioEngine_setListenerOrientationDegrees(eulerAngles);
	}
    
	/**
	 * <p>Function destroy</p>
	 * Destroy the native engine and reset the stored sample rate and buffer size.
	 */
	public static void destroy() 
	{ 
	    // The native engine is torn down first. The cached values then return to their initial 0.
	    TBAudioEngine_destroy();
	    iSampleRate_ = 0;
	    iBufferSize = 0;
	}
	
	/**
	 * Start the audio engine.
	 */
	public static void start()
	{
		TBAudioEngine_start();
	}
	
	/**
	 * Pause the audio engine.
	 */
	public static void pause()
	{
		TBAudioEngine_pause();
	}
	
	/**
	 * <p>Function suggestSampleRate</p>
	 * 
	 * Utility function to get a sample rate that is suggested for the
	 * current device, by using the device's audio manager.
	 * If an error occurs, a sample rate of 44100 is returned and an error is logged to the console.
	 * 
	 * @param context: Android application context
	 * @return Device suggested sample rate. 
	 */
	public static int suggestSampleRate(android.content.Context context) 
	{
	    android.media.AudioManager manager = (android.media.AudioManager)context.getSystemService(android.content.Context.AUDIO_SERVICE);
	    // A null audio manager, a null property or a non-numeric value each throws inside the try
	    // and leaves this 44100.
	    int sampleRate = 44100;
	    try 
	    {
	        String propertySampleRate = manager
	                .getProperty(android.media.AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
	        sampleRate = Integer.parseInt(propertySampleRate);
	    } 
	    catch (Exception e) 
	    {           
	        android.util.Log.e("TBAudioEngine", "Couldn't get sample rate, defaulting to 44100: " + e.toString());           
	    }
	    
	    return sampleRate;
	}
	
	/**
	 * <p>Function getSampleRate</p>
	 * The sample rate reported by the native engine.
	 * @return: The sample rate being used in the system.
	 */
	public static int getSampleRate() 
	{
		// The native value is a float; the cast truncates, so 47999.9 becomes 47999.
		return (int)TBAudioEngine_getSampleRate();
	}
	
	/**
	 * <p>Function getBufferSize</p>
	 * The buffer size reported by the native engine.
	 * @return The buffer size used in the engine
	 */
	public static int getBufferSize()
	{
		return TBAudioEngine_getBufferSize();
	}
	
	/**
	 * <p>Function suggestBufferSize</p>
	 * 
	 * Utility function to get a buffer size that is suggested for the
	 * current device, by using the device's audio manager.
	 * If an error occurs, a buffer size of 64 is returned.
	 * 
	 * @param context: Android application context
	 * @return Device suggested buffer size. 
	 */
	public static int suggestBufferSize(android.content.Context context) 
	{
	    android.media.AudioManager manager = (android.media.AudioManager)context.getSystemService(android.content.Context.AUDIO_SERVICE);
	    // A null audio manager, a null property or a non-numeric value each throws inside the try
	    // and leaves this 64.
	    int bufferSize = 64;
	    try 
	    {
	    	String propertyBufferSize = manager.getProperty(android.media.AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
	    	bufferSize = Integer.parseInt(propertyBufferSize);
	    } 
	    catch (Exception e) 
	    {           
	    	android.util.Log.e("TBAudioEngine", "Couldn't get buffer size, defaulting to 64: " + e.toString());           
	    }
	    
	    return bufferSize;
	}
	
	/***
	 * Get the version of the audio library, in string format "MAJOR.MINOR.PATCH"
	 * @return: Library version as a string in format MAJOR.MINOR.PATCH
	 */
	public static String getVersion()
	{
		// Native parts 1, 4 and 2 give "1.4.2".
		return String.valueOf(TBAudioEngine_getVersionMajor())
				+ "." + String.valueOf(TBAudioEngine_getVersionMinor())
				+ "." + String.valueOf(TBAudioEngine_getVersionPatch());
	}
	
    static native int TBAudioEngine_init(int iSampleRate_, int iFrameBufferSize);	
    static native void TBAudioEngine_setListenerOrientationVectors(TBVector forward, TBVector up);
	static native void TBAudioEngine_setListenerOrientationQuat(TBQuat quat);
	static native void TBAudioEngine_setListenerOrientationDegrees(TBVector eulerAngles);
	static native void TBAudioEngine_destroy();
	static native void TBAudioEngine_start();
	static native void TBAudioEngine_pause();
	static native float TBAudioEngine_getSampleRate();
	static native int TBAudioEngine_getBufferSize();
	static native int TBAudioEngine_getVersionMajor();
	static native int TBAudioEngine_getVersionMinor();
	static native int TBAudioEngine_getVersionPatch();
}
