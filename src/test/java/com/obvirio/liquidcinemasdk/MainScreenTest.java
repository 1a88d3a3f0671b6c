package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.liquidcinemavr.arte360daydream.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen, as the launcher starts it, against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  @Before
  public void setUp() throws Exception {
    TestSupport.startServer();
  }

  @Test
  public void showsTheTeamsProjectsFromTheServer() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
    RecyclerView list = activity.findViewById(R.id.list);
    assertTrue(TestSupport.idleUntil(15000, () -> texts(list).contains("Ocean Dive")));
  }

  static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return texts;
  }
}
