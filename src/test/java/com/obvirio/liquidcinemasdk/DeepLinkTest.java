/*
 * Checks how DeeplinkEntryActivity routes an incoming VIEW link. A link built from the
 * deeplink_schema_link string with an id query opens DetailActivity for that project, while an
 * unknown id or a missing URI opens MainActivity. The open helper builds the intent, asserts that
 * the manifest resolves it to the entry activity, starts it and returns the intent of whatever it
 * launched next.
 */
package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shared link opened from outside the app, on a first start (nothing cached yet). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

  @Rule
  public final TestRule process = TestSupport.newProcessRule(false);

  /** The VIEW intent as Android resolves it from the manifest. */
  private static Intent open(String link) throws Exception {
    Intent view = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
    view.setPackage(Screens.app().getPackageName());
    // A null URI cannot be resolved through the package manager, so the class is set directly.
    if (link == null) {
      view.setClass(Screens.app(), DeeplinkEntryActivity.class);
    } else {
      String name = Screens.app().getPackageManager().resolveActivity(view, 0).activityInfo.name;
      assertEquals(DeeplinkEntryActivity.class.getName(), name);
      view.setClassName(Screens.app(), name);
    }
    Screens.start(DeeplinkEntryActivity.class, view);
    return Screens.awaitStarted();
  }

  @Test
  public void opensTheLinkedProjectsDetail() throws Exception {
    String link = Screens.app().getString(com.liquidcinemavr.arte360daydream.R.string.deeplink_schema_link) + "?ref=mail&id=forest-walk";
    Intent detail = open(link);
    assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("forest-walk", ConstantLc.mLinearItems.get(detail.getIntExtra("LayoutNewsAdapter:position", -1)).id);
  }

  @Test
  public void fallsBackToTheMainScreenWithoutAMatchOrData() throws Exception {
    // This link must still resolve to DeeplinkEntryActivity inside open, yet no project matches
    // its id.
    assertEquals(MainActivity.class.getName(), open("https://app.example/share?id=no-such-project").getComponent().getClassName());
    assertEquals(MainActivity.class.getName(), open(null).getComponent().getClassName());
  }
}
