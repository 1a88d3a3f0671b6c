package com.cybera.TBAudioEngine;

/**
 * A TBAudioAsset holds a handle to a native audio asset object, which is created when the
 * TBAudioAsset is constructed.
 */
public class TBAudioAsset
{
	public TBAudioAsset()
	{
		// The handle comes from native code and stays in pointer for the life of this object.
		pointer = TBAudioAsset_new();
	}
	
	/**
	 * Destroys the native audio asset object.
	 */
	public void destroy()
	{
		if (pointer != 0)
		{
			TBAudioAsset_destroy(pointer);
			pointer = 0;
		}
	}
	
	/**
	 * Currently has no effect.
	 * 
	 * @param filePath The name of the file to load.
	 * 
	 * @param type Specifies whether audio should be loaded into memory or streamed.
	 */
	public void load(String filePath, TBAudioAsset.AssetLoadType type)
	{
	}
	
	/**
	 * Returns the pointer value to the native c++ object.
	 * @return the native pointer of the object.
	 */
	public long getHandle()
	{
		return pointer;
	}
	
	/**
	 * Field initializers run before the constructor body, so this 0 is replaced by the native
	 * handle.
	 */
	private long pointer = 0;
	
	static native long TBAudioAsset_new();
	static native void TBAudioAsset_destroy(long cppPointer);
	static native void TBAudioAsset_load(long cppPointer, String filePath, int type);

	/**
		 * An enumeration to specify where the asset is to be loaded from.
		 */
	public enum AssetLocation
	{
		/**
		 * The file is located within the asset bundle of the Android application.
		 */
		APP_BUNDLE,

		/**
		 * The file is located within the specified absolute path (rather than relative to the asset bundle)
		 */
		ABSOLUTE_PATH
	}

	/**
		 * An enumeration used to specify how an asset's data is loaded: entirely into memory, or
		 * streamed from disk.
		 */
	public enum AssetLoadType
	{
		/**
		 * The file will be pre-loaded into memory.
		 */
		MEMORY,

		/**
		 * The file will be streamed off disk.
		 */
		STREAMING,
	}
}
