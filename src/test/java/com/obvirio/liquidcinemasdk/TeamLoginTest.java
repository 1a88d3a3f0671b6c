package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.liquidcinemavr.arte360daydream.R;
import com.obvirio.liquidcinemasdk.sixdigittoken.SixDigitTokenActivity;
import com.obvirio.liquidcinemasdk.sixdigittoken.data.UserProfileRepository;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Team login by a six-digit code, and the team's branding on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TeamLoginTest {

  @Rule
  public final TestRule process = TestSupport.newProcessRule(false);

  @Test
  public void aValidCodeLogsInToTheTeam() throws Exception {
    // Typed in lower case and without its dash, as the server's Q7B-4K2
    SixDigitTokenActivity screen = Screens.login("q7b4k2");
    // RESULT_OK and the toast naming the team are the screen's success signals. The token, the
    // current-team pref and the activation flag are the state the app keeps after login.
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    assertEquals("Logged in to Broadcaster 360", ShadowToast.getTextOfLatestToast());
    UserProfileRepository repository = Injection.INSTANCE.provideUserProfileRepository(screen);
    assertEquals("tok-ada-5c1e9a7f", repository.getToken());
    assertEquals("TEAM_UUID_PLACEHOLDER", FileUtils.getStringPref(screen, Constants.CLIENT_CURRENT_TEAM_KEY));
    assertTrue(LiquidCinemaUtils.isActivated(screen));
  }

  @Test
  public void unknownCodesAndExpiredTeamsDoNotLogIn() throws Exception {
    SixDigitTokenActivity screen = Screens.start(SixDigitTokenActivity.class, new android.content.Intent(Screens.app(), SixDigitTokenActivity.class));
    TextView code = screen.findViewById(R.id.et_token);
    TextView message = screen.findViewById(R.id.tv_token_message);
    // Five characters leave the message empty. The check starts only with the sixth, which shows
    // the checking text and the resend link at once.
    code.append("zzz11");
    assertEquals("", message.getText().toString());
    code.append("1");
    assertEquals(screen.getString(R.string.token_checking), message.getText().toString());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_token_resend).getVisibility());
    // The server's answer comes back asynchronously, so the test idles up to 10 s for the
    // invalid-code message.
    assertTrue(TestSupport.idleUntil(10000, () -> message.getText().toString().equals(screen.getString(R.string.token_invalid))));
    assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_token_retry).getVisibility());

    screen.findViewById(R.id.tv_token_retry).performClick();
    // Appending straight after retry gives a six-character code only if retry empties the field.
    // This code's teams have expired, which keeps the screen open and the app not activated.
    code.append("x2t9p5");
    assertTrue(TestSupport.idleUntil(10000, () -> message.getText().toString().equals(screen.getString(R.string.token_teams_expired))));
    assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_token_switch_account).getVisibility());
    assertFalse(screen.isFinishing());
    assertFalse(LiquidCinemaUtils.isActivated(screen));

    screen.findViewById(R.id.cancel_button).performClick();
    // Cancel finishes the screen with RESULT_CANCELED.
    assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    assertTrue(screen.isFinishing());
  }

  @Test
  public void theTeamsBrandingShowsItsLogoAndNoBrandingClearsIt() throws Exception {
    Screens.login("q7b4k2");
    MainActivity main = Screens.main().get();
    ImageView logo = main.findViewById(R.id.top_image);
    // Waits up to 15 s for the logo to hold a decoded bitmap, the sign that the team's branding
    // has been downloaded and applied.
    assertTrue(TestSupport.idleUntil(15000, () -> logo.getDrawable() instanceof BitmapDrawable));
    String folder = VideoQualityUtils.getCustomizationDir(main);
    // Each of the five branding images must be stored as a file in the customization folder. A
    // missing one fails with its file name as the message.
    for (String image : new String[] {"banner.png", "header.png", "footer.png", "splash_portrait.png", "splash_landscape.png"}) {
      assertTrue(image, new File(folder, image).isFile());
    }

    // Logging out, logging in to a team without branding and refreshing the list must replace the
    // bitmap logo and clear the stored banner preference.
    AppUtils.logout(main);
    Screens.login("p4n7x9");
    main.refreshMainList();
    assertTrue(TestSupport.idleUntil(15000, () -> !(logo.getDrawable() instanceof BitmapDrawable)));
    assertTrue(TestSupport.idleUntil(5000, () -> FileUtils.getStringPref(main, "customization_banner") == null));
  }
}
