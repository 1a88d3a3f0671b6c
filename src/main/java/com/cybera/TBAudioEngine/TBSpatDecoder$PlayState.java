package com.cybera.TBAudioEngine;

public enum TBSpatDecoder$PlayState
	{
		/**
		 * getPlayState maps native 0, 1 and 2 here; INVALID covers every other value.
		 */
		PLAYING,
		PAUSED,
		STOPPED,
		INVALID
	}
