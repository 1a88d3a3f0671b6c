/*
 * Holds an audio name and an int size, with no methods.
 */
package com.obvirio.liquidcinemasdk.events;

public class TBEAudio {

    public String Name;
    public int Size;
}
