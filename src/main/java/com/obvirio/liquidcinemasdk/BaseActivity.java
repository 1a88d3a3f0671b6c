package com.obvirio.liquidcinemasdk;

import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of the app's screens: holds the screen's toolbar and the heights its content is padded by.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    /**
     * Height of the system status bar in pixels, 0 when the system declares none.
     */
    public int getStatusBarHeight() {
        // Looked up by name in the platform's resources, as the height differs by device; an id of
        // 0 means not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Height of the toolbar above the content (the theme's action bar size) in pixels.
     */
    public int getTopPadding() {
        TypedArray attributes = obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.actionBarSize});
        int height = attributes.getDimensionPixelSize(0, 0);
        // A TypedArray must be recycled after use, so the height is read first.
        attributes.recycle();
        return height;
    }
}
