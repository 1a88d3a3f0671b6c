/*
 * One subtitle cue: an index, start and end times, a frame rate and the text.
 */
package com.obvirio.liquidcinemasdk.events;

public class SubtitleItem {

    public int Index;
    public int StartTime;
    public int EndTime;
    public float Fps;
    public String Text;

    @Override
    public String toString() {
        // Text is quoted, so a null Text prints as 'null'.
        return "SubtitleItem{" +
                "Index=" + Index +
                ", StartTime=" + StartTime +
                ", EndTime=" + EndTime +
                ", Fps=" + Fps +
                ", Text='" + Text + '\'' +
                '}';
    }
}
