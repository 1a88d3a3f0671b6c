package com.cybera.TBAudioEngine;

/**
	 * An enumeration used to specify how an asset's data is loaded: entirely into memory, or
	 * streamed from disk.
	 */
public enum TBAudioAsset$AssetLoadType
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
