/*
 * Writes one LcResourceInfo into a Parcel and reads it back through CREATOR. Fields that were set
 * must come back equal, and fields never set must keep their defaults.
 */
package com.obvirio.liquidcinemasdk.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import com.obvirio.liquidcinemasdk.LiquidCinemaConst;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player receives its branches as parcelled resource infos: every field must survive. */
@RunWith(RobolectricTestRunner.class)
public class LcResourceInfoTest {

  @Test
  public void survivesParcelRoundTrip() {
    LcResourceInfo info = new LcResourceInfo();
    info.isEntryVideo = true;
    info.video_title = "Intro";
    info.branchId = "b1";
    info.video_stream_2k = "http://host/2k.mp4";
    info.video_stream_4kIsTimeCodeH265 = true;
    // 1234567890123 is larger than Integer.MAX_VALUE (2147483647), so it survives only if the size
    // is written as a long.
    info.video_download_2kH265_filesize = 1234567890123L;
    info.video_duration = 42;
    info.xml_location = "events.xml";
    info.isStillBranch = true;
    info.assetList = new String[] {"a.png", "b.ogg"};
    info.videoProjectionType = LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_FLAT_TB;
    info.eventJson = "{}";

    Parcel parcel = Parcel.obtain();
    info.writeToParcel(parcel, 0);
    // After writing, the position sits at the end of the data; rewinding to 0 makes
    // createFromParcel read from the first field.
    parcel.setDataPosition(0);
    LcResourceInfo copy = LcResourceInfo.CREATOR.createFromParcel(parcel);
    // The copy is already built, so the parcel is returned to the pool before the checks.
    parcel.recycle();

    assertTrue(copy.isEntryVideo);
    assertEquals("Intro", copy.video_title);
    assertEquals("b1", copy.branchId);
    assertEquals("http://host/2k.mp4", copy.video_stream_2k);
    // Fields never set must come back as their defaults: null for the 4K stream, false for its
    // time-code flag and -1 for the 4K file size.
    assertNull(copy.video_stream_4k);
    assertTrue(copy.video_stream_4kIsTimeCodeH265);
    assertEquals(false, copy.video_stream_4kIsTimeCode);
    assertEquals(1234567890123L, copy.video_download_2kH265_filesize);
    assertEquals(-1L, copy.video_download_4k_filesize);
    assertEquals(42, copy.video_duration);
    assertEquals("events.xml", copy.xml_location);
    assertTrue(copy.isStillBranch);
    assertArrayEquals(new String[] {"a.png", "b.ogg"}, copy.assetList);
    assertEquals(LiquidCinemaConst.LC_VIDEO_PROJECTION_TYPE_FLAT_TB, copy.videoProjectionType);
    assertEquals("{}", copy.eventJson);
  }
}
