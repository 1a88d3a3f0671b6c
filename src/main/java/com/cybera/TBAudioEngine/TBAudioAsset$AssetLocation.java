package com.cybera.TBAudioEngine;

/**
	 * An enumeration to specify where the asset is to be loaded from.
	 */
public enum TBAudioAsset$AssetLocation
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
