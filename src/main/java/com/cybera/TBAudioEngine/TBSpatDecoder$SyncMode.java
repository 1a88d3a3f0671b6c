package com.cybera.TBAudioEngine;

/**
	 * SyncMode controls the synchronization method being used for the decoder: its internal clock,
	 * or an external clock set by the caller.
	 */
	public enum TBSpatDecoder$SyncMode
	{
		/**
		 * Ordinals 0 and 1 are sent to native code, so keep this order.
		 */
		INTERNAL,
		EXTERNAL
	}
