/*
 * The two sending modes a streaming tagger can use, FULL or COMPACT.
 */
package fr.evdevio.mesure.library.android;

public enum SendingMode {
    FULL,
    COMPACT
}
