/*
 * An activity that adds nothing to SettingsActivity2 and only calls its onCreate.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Bundle;

public class SettingsActivity extends SettingsActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
