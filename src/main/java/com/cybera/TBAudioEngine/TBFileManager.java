package com.cybera.TBAudioEngine;

/**
 * Passes the Android asset manager to the native engine so that it can load assets.
 */
public class TBFileManager
{
    static
    {
        // The library is loaded here too, so this native method resolves even before TBAudioEngine
        // is touched.
        System.loadLibrary("TBAudioEngine");
    }
    
    /** Hands the asset manager to the native engine; failures are printed and ignored. */
    public static void setAssetManager(android.content.res.AssetManager manager)
    {
    	try
    	{
    		FileManager_setAssetManager(manager);
    	}
    	catch(Exception e)
    	{
    		// Only Exception is caught; an Error such as UnsatisfiedLinkError still propagates.
    		e.printStackTrace();
    	}
    }
    
    
    static native void FileManager_setAssetManager(android.content.res.AssetManager manager);

}
