/*
 * Starts the share, instructions and about screens with the intents the app uses, taps their
 * controls, and checks the intents they fire. A new process is started before each test. The share
 * test also resolves its deep link through the package manager, and the instructions test changes
 * the default locale and puts it back in a finally block.
 */
package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.liquidcinemavr.arte360daydream.R;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share, instructions and about screens, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

  @Before
  public void setUp() throws Exception {
    TestSupport.newProcess(RuntimeEnvironment.getApplication());
  }

  @Test
  public void sharesTheProjectsDeepLinkByTextAppsAndMail() throws Exception {
    // The uid extra names the project whose link is shared.
    ShareActivity share = Screens.start(ShareActivity.class, new Intent(Screens.app(), ShareActivity.class).putExtra("uid", "ocean-dive"));
    share.findViewById(R.id.iv_share_text).performClick();
    Intent sms = Screens.started();
    assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    String text = sms.getStringExtra("sms_body");
    String link = text.substring(text.indexOf("https://"));
    assertEquals("https://app.example/share?id=ocean-dive", link);
    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(Screens.app().getPackageName());
    // A browsable VIEW intent for the link, limited to this package, must resolve to the deep-link
    // entry screen.
    assertEquals(DeeplinkEntryActivity.class.getName(), Screens.app().getPackageManager().resolveActivity(open, 0).activityInfo.name);

    share.findViewById(R.id.iv_share_link).performClick();
    // The share intent is wrapped in a chooser; EXTRA_INTENT holds the inner intent.
    Intent apps = Screens.started().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, apps.getAction());
    // The app-share text is the SMS text, a space, then a store link ending with this package's
    // id.
    assertTrue(apps.getStringExtra(Intent.EXTRA_TEXT).startsWith(text + " "));
    assertTrue(apps.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + Screens.app().getPackageName()));

    share.findViewById(R.id.iv_share_email).performClick();
    Intent mail = Screens.started().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("mailto:", mail.getDataString());
    assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));

    share.findViewById(R.id.back_button).performClick();
    assertTrue(share.isFinishing());
  }

  @Test
  public void instructionsLinkHelpByLanguageAndPlayTheVideo() throws Exception {
    // The default locale is kept so the finally block can restore it for later tests.
    Locale locale = Locale.getDefault();
    try {
      InstructionsActivity instructions = Screens.start(InstructionsActivity.class, new Intent(Screens.app(), InstructionsActivity.class));
      instructions.findViewById(R.id.tv_web).performClick();
      assertTrue(Screens.started().getDataString().contains("/360/en/"));
      // The help link follows the default locale at tap time: "/360/en/" before the change,
      // "/360/fr/" after it.
      Locale.setDefault(Locale.FRENCH);
      instructions.findViewById(R.id.tv_web).performClick();
      assertTrue(Screens.started().getDataString().contains("/360/fr/"));

      instructions.findViewById(R.id.iv_play).performClick();
      Intent play = Screens.started();
      assertEquals(InstructionVideoActivity.class.getName(), play.getComponent().getClassName());
      InstructionVideoActivity video = Screens.start(InstructionVideoActivity.class, play);
      assertEquals(View.VISIBLE, video.findViewById(R.id.toolbar).getVisibility());
      // The toolbar hides by itself after a while; a tap on the touch layer shows it again.
      assertTrue(TestSupport.idleUntil(8000, () -> video.findViewById(R.id.toolbar).getVisibility() == View.GONE));
      video.findViewById(R.id.view_to_listen_for_touch).performClick();
      assertEquals(View.VISIBLE, video.findViewById(R.id.toolbar).getVisibility());
      video.findViewById(R.id.back_button).performClick();
      assertTrue(video.isFinishing());

      instructions.findViewById(R.id.back_button).performClick();
      assertTrue(instructions.isFinishing());
    } finally {
      Locale.setDefault(locale);
    }
  }

  @Test
  public void aboutShowsTheVersionAndLinksMailAndWebsite() throws Exception {
    AboutActivity about = Screens.start(AboutActivity.class, new Intent(Screens.app(), AboutActivity.class));
    // The version shown on the about screen.
    assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
    about.findViewById(R.id.iv_about_contact_arte).performClick();
    Intent mail = Screens.started();
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertArrayEquals(new String[] {"viewers@broadcaster.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    about.findViewById(R.id.iv_about_liquidcinema).performClick();
    assertEquals("http://vendor.example?id=broadcaster", Screens.started().getDataString());
  }
}
