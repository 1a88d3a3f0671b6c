package com.obvirio.liquidcinemasdk.subtitle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * SubRip (.srt) subtitles: numbered cues, each a "start --> end" time line and text lines, ended by
 * a blank line. A cue's lines are joined into Caption.text, each followed by "<br />"; captions are
 * keyed by their start time in milliseconds.
 */
public final class FormatSRT implements TimedTextFileFormat {

	@Override
	public TimedTextObject parseFile(String fileName, InputStream inputFileStream) throws IOException, TimedTextException {
		TimedTextObject tto = new TimedTextObject();
		// Read as UTF-8 whatever the platform's default charset is.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputFileStream, "UTF-8"));
		String line = reader.readLine();
		// Counts lines from 1 for the error log; it is raised with every readLine so messages
		// point at the right line.
		int lineNumber = 1;
		// a UTF-8 byte order mark would otherwise be read as part of the first cue number
		if (line != null && line.startsWith("\uFEFF")) {
			line = line.substring(1);
		}
		while (line != null) {
			line = line.trim();
			if (line.isEmpty()) {
				line = reader.readLine();
				lineNumber++;
				continue;
			}
			Caption caption = new Caption();
			// the cue number is optional: a time line may come first
			if (!line.contains("-->")) {
				line = reader.readLine();
				lineNumber++;
				// A cue number on the last line, with no time line after it, ends the parse.
				if (line == null) {
					break;
				}
				line = line.trim();
			}
			try {
				String[] times = line.split("-->");
				caption.start = new Timestamp(times[0]);
				// Anything after the end time on its line is dropped: "00:00:02,000 X1:10" gives
				// "00:00:02,000".
				caption.end = new Timestamp(times[1].trim().split("\\s")[0]);
			} catch (RuntimeException e) {
				tto.errorLog += "incorrect time format at line " + lineNumber + "\n";
				tto.errorCount++;
				caption = null;
			}
			StringBuilder text = new StringBuilder();
			line = reader.readLine();
			lineNumber++;
			// Text ends at a blank line or at the end of the stream; a cue with no text lines gets
			// the text "".
			while (line != null && !line.trim().isEmpty()) {
				text.append(line.trim()).append("<br />");
				line = reader.readLine();
				lineNumber++;
			}
			if (caption != null) {
				caption.text = text.toString();
				int key = caption.start.millis;
				// two cues may start at the same time: the later one moves one millisecond on
				while (tto.captions.containsKey(key)) {
					key++;
				}
				tto.captions.put(key, caption);
			}
		}
		return tto;
	}

	/**
	 * The lines of an SRT file holding the given captions.
	 */
	@Override
	public String[] toFile(TimedTextObject timedTextObject) {
		List<String> lines = new ArrayList<>();
		int index = 1;
		// Cues are numbered from 1 in the map's iteration order.
		for (Caption caption : timedTextObject.captions.values()) {
			lines.add(Integer.toString(index++));
			lines.add(caption.start.toSrtTime() + " --> " + caption.end.toSrtTime());
			// "<br />" splits Caption.text back into lines. Empty pieces are left out because a
			// blank line would end the cue in SRT.
			for (String textLine : caption.text.split("<br />")) {
				if (!textLine.isEmpty()) {
					lines.add(textLine);
				}
			}
			// The blank line that ends each cue.
			lines.add("");
		}
		return lines.toArray(new String[0]);
	}
}
