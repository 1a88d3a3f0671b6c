/*
 * Shows an analysis report built from five parallel string lists in the launching intent, all read
 * at the same index. A title header is added whenever a row's title differs from the previous
 * row's, and a language header likewise. Each row's result code, "1", "2" or "3", picks its text,
 * colour and click behaviour. showTextDialog shows text in a dialog that only its Close button
 * dismisses.
 */
package com.obvirio.liquidcinemasdk;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import com.liquidcinemavr.arte360daydream.R;

public class LiquidCinemaSDKAnalysisActivity extends AppCompatActivity {

    private LinearLayout parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_analysis);
        parentLayout = findViewById(R.id.ll_parent);

        Intent intent = getIntent();
        ArrayList<String> titles = intent.getStringArrayListExtra("title");
        ArrayList<String> languages = intent.getStringArrayListExtra("language");
        ArrayList<String> itemTypes = intent.getStringArrayListExtra("itemType");
        ArrayList<String> urls = intent.getStringArrayListExtra("url");
        ArrayList<String> foundResults = intent.getStringArrayListExtra("foundResult");


        // Only titles is checked for null; the other four lists must also be present and at least
        // as long as titles, or the loop throws.
        if (titles == null) {
            finish();
            return;
        }

        // Starting from empty strings makes the first row add a title header, unless that title is
        // itself empty. Headers repeat if a title comes back after other titles, so the rows are
        // expected to be grouped by title and then language.
        String previousTitle = "";
        String previousLanguage = "";

        for (int i = 0; i < titles.size(); i++) {
            if (!previousTitle.equals(titles.get(i))) {
                previousTitle = titles.get(i);
                TextView textView = new TextView(this);
                textView.setText(titles.get(i));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,   22);
                parentLayout.addView(textView);
            }
            // TextUtils.equals accepts null, so a null language is compared without throwing.
            if (!android.text.TextUtils.equals(previousLanguage, languages.get(i))) {
                previousLanguage = languages.get(i);
                TextView textView = new TextView(this);
                textView.setPadding(0, (int) FileUtils.dpToPx(10, this), 0, 0);
                textView.setText(languages.get(i));
                parentLayout.addView(textView);
            }
            // "1" adds an OK row that opens the URL listener, "2" adds a red "Not found" row with
            // the item listener, and "3" adds a grey "Empty" row with no listener. Any other code
            // adds no row, though headers for that index may already have been added.
            if (foundResults.get(i).equals("1")) {
                TextView textView = new TextView(this);
                textView.setText(itemTypes.get(i) + " : OK");
                textView.setPadding(0, (int) FileUtils.dpToPx(6,this), 0, (int) FileUtils.dpToPx(6,this));
                textView.setTextColor(ContextCompat.getColor(this, R.color.black));
                textView.setOnClickListener(new AnalysisUrlClickListener(this, urls, i));
                parentLayout.addView(textView);
            } else if (foundResults.get(i).equals("2")) {
                TextView textView = new TextView(this);
                textView.setText(itemTypes.get(i) + " : Not found");
                textView.setPadding(0, (int) FileUtils.dpToPx(6,this), 0, (int) FileUtils.dpToPx(6,this));
                textView.setTextColor(ContextCompat.getColor(this, R.color.Red));
                textView.setOnClickListener(new AnalysisItemClickListener(this, urls, i));
                parentLayout.addView(textView);
            } else if (foundResults.get(i).equals("3")) {
                TextView textView = new TextView(this);
                textView.setText(itemTypes.get(i) + " : Empty");
                textView.setPadding(0, (int) FileUtils.dpToPx(6,this), 0, (int) FileUtils.dpToPx(6,this));
                textView.setTextColor(ContextCompat.getColor(this, R.color.lightGray));
                parentLayout.addView(textView);
            }

        }
    }

    // Shows the given text in a selectable, non-cancelable dialog
    static void showTextDialog(LiquidCinemaSDKAnalysisActivity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextIsSelectable(true);
        textView.setPadding((int) FileUtils.dpToPx(6, activity), (int) FileUtils.dpToPx(6, activity),
                (int) FileUtils.dpToPx(6, activity), (int) FileUtils.dpToPx(6, activity));
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AlertDialog));
        builder.setView(textView);
        // With cancel turned off, the back key and outside taps leave the dialog open, so the
        // Close button is the way to dismiss it.
        builder.setCancelable(false);
        builder.setNegativeButton(activity.getString(R.string.close), new EmptyDialogClickListener(activity));
        builder.create().show();
    }
}
