/*
 * Checks that a collection screen, opened from the main list, loads its children over the network
 * and routes taps correctly. The test loads the main list, finds the index of the "city-stories"
 * entry in Constants.mItems, empties that entry's cached children and starts CollectionActivity
 * with the index. It then waits for the children to appear, checks the header, title and spinner,
 * and checks the intents that a row tap and the VR button start.
 */
package com.obvirio.liquidcinemasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.liquidcinemavr.arte360daydream.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A collection, opened from the main list, against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public class CollectionScreenTest {

  @Rule
  public final TestRule process = TestSupport.newProcessRule(false);

  @Test
  public void listsItsChildrenFromTheServerAndOpensTheirDetail() throws Exception {
    Screens.main("ocean-dive");
    // -1 remains only when no entry matches, and the loop keeps the last matching index rather
    // than stopping at the first.
    int position = -1;
    for (int i = 0; i < Constants.mItems.size(); i++) {
      position = "city-stories".equals(Constants.mItems.get(i).id) ? i : position;
    }
    // Whatever the main list holds of its children, the screen loads them from its own URL
    Constants.mItems.get(position).childProjects.clear();
    CollectionActivity collection = Screens.start(CollectionActivity.class,
        new Intent(Screens.app(), CollectionActivity.class).putExtra("Collection:position", position));
    RecyclerView list = collection.findViewById(R.id.collection_list);
    // The children arrive from a network load rather than from the emptied list, so the check
    // polls for up to 15000 ms.
    assertTrue(TestSupport.idleUntil(15000, () -> Screens.shows(list, "City at Night") && Screens.shows(list, "City by Day")));
    View root = collection.getWindow().getDecorView();
    assertTrue(Screens.shows(root, "City Stories: a 360° film in VR."));
    assertEquals("City Stories", ((android.widget.TextView) collection.findViewById(R.id.action_bar_title)).getText().toString());
    assertEquals(View.GONE, collection.findViewById(R.id.progressBar).getVisibility());

    // The row at position 1 is expected to resolve, through the position extra of the detail
    // intent, to "City by Day".
    View row = list.getLayoutManager().findViewByPosition(1);
    row.findViewById(R.id.view_click_content).performClick();
    Intent detail = Screens.awaitStarted();
    assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("City by Day", ConstantLc.mLinearItems.get(detail.getIntExtra("LayoutNewsAdapter:position", -1)).titles);

    collection.findViewById(R.id.vr_btn).performClick();
    assertEquals("main", Screens.awaitStarted().getStringExtra("extra_show_video_or_main"));
  }
}
