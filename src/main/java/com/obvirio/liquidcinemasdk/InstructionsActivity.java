package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.liquidcinemavr.arte360daydream.R;

/**
 * How to use the app with a VR viewer: plays the instruction video and links to the help article.
 */
public class InstructionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        findViewById(R.id.back_button).setOnClickListener(new InstructionsCloseListener(this));
        findViewById(R.id.iv_play).setOnClickListener(new InstructionPlayClickListener(this));
        TextView helpLink = (TextView) findViewById(R.id.tv_web);
        helpLink.setOnClickListener(new InstructionsHelpLinkListener(this));
        helpLink.setOnTouchListener(new ButtonTouchListener(this, helpLink));
    }

    /**
     * Opens the page in the browser; without one, the error is only logged.
     */
    final void openUrl(String url) {
        // ACTION_VIEW with no app to handle it throws ActivityNotFoundException; catching it keeps
        // the screen open.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Nothing is shown to the user.
            Log.e("InstructionPage", "openUrl error: " + e.getMessage());
        }
    }
}
