package com.obvirio.liquidcinemasdk.subtitle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Converts between a subtitle file and a TimedTextObject in both directions.
 */
public interface TimedTextFileFormat {
    /**
     * The return type is Object, so each format chooses its own output form.
     */
    Object toFile(TimedTextObject timedTextObject);

    /**
     * To be implemented in TimedText file format parser classes.
     * Parses the contents of the TimedText file.
     *
     * @param fileName      the original filename
     * @param inputFileStream the stream from which the file can be read
     * @return the TimedTextObject resulting from parsing the given stream
     */
    TimedTextObject parseFile(String fileName, InputStream inputFileStream)
            throws IOException, TimedTextException;
}
