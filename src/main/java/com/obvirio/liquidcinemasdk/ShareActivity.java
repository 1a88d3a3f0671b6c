package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.liquidcinemavr.arte360daydream.R;

/**
 * Share screen: the app link through any app that takes text, the text by SMS, or by e-mail. The
 * three choices fly in from the middle one.
 */
public class ShareActivity extends Activity {
    /**
     * Prepared text and link; when either is empty the listeners build them from shareItem.
     */
    String shareText;
    String shareUrl;
    /**
     * The id of the shared project (intent extra "uid"), or null for the app itself.
     */
    String shareItem;
    Activity emailContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        shareItem = getIntent().getStringExtra("uid");
        emailContext = this;
        findViewById(R.id.back_button).setOnClickListener(new ShareCloseClickListener(this));
        ImageView linkImage = (ImageView) findViewById(R.id.iv_share_link);
        ImageView textImage = (ImageView) findViewById(R.id.iv_share_text);
        ImageView emailImage = (ImageView) findViewById(R.id.iv_share_email);
        linkImage.setOnClickListener(new ShareClickListener(this, getPackageName()));
        textImage.setOnClickListener(new ShareTextClickListener(this));
        emailImage.setOnClickListener(new ShareDialogClickListener(this));
        // Posted so the animation starts after layout, when the three views have their sizes and
        // positions.
        textImage.post(new ImageFlyAnimator(this, linkImage, textImage, emailImage));
    }

    private static String joinTextAndUrl(String text, String url) {
        // A null or empty url leaves only the text; otherwise one space joins them: "a" and "b"
        // give "a b".
        return TextUtils.isEmpty(url) ? text : text + " " + url;
    }

    /**
     * Offers the text and link to every app that takes shared text.
     */
    final void shareWithApps(String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // text/plain lets every app that takes shared text appear in the chooser.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, joinTextAndUrl(text, url));
        // A chooser every time, so no app is fixed as the default.
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /**
     * Opens the messaging app with the text (and link, when given) as the message.
     */
    final void shareBySms(String text, String url) {
        // smsto: with ACTION_SENDTO reaches only messaging apps, which read the text from the
        // sms_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", joinTextAndUrl(text, url));
        try {
            // A device without a messaging app only logs the error; the screen stays open.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("ShareActivity", "no messaging app: " + e.getMessage());
        }
    }
}
