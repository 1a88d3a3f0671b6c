package com.obvirio.liquidcinemasdk.subtitle;

import java.util.Hashtable;
import java.util.TreeMap;

public final class TimedTextObject {

	/** The parsed captions, sorted by their integer key. */
	public TreeMap<Integer, Caption> captions = new TreeMap<Integer, Caption>();
	
	/** The non fatal errors found during parsing. */
	public String errorLog = "List of non fatal errors produced during parsing:\n\n";
	
	/**
	 * Counts the entries appended to errorLog.
	 */
	public int errorCount = 0;

	/** Whether a fatal parsing error occurred. */
	public boolean fatalError = false;

	/**
	 * Protected, so only this package and subclasses can create instances.
	 */
	protected TimedTextObject() {
		// style and region tables are created but not kept
		new Hashtable<>();
		new Hashtable<>();
	}
}
