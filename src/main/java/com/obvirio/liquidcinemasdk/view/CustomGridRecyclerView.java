package com.obvirio.liquidcinemasdk.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.obvirio.liquidcinemasdk.MainActivity;

/**
 * A RecyclerView laid out as a grid of {@link MainActivity#NUM_GRID_COLUMNS} columns.
 */
public class CustomGridRecyclerView extends RecyclerView {

    public CustomGridRecyclerView(Context context) {
        this(context, null);
    }

    public CustomGridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The column count is read once here. A later change to MainActivity.NUM_GRID_COLUMNS only
        // applies after onLayoutReady.
        setLayoutManager(new GridLayoutManager(context, MainActivity.NUM_GRID_COLUMNS));
    }

    /**
     * Called once the first layout is done: takes the current column count (setSpanCount does
     * nothing when it is unchanged).
     */
    public void onLayoutReady() {
        ((GridLayoutManager) getLayoutManager()).setSpanCount(MainActivity.NUM_GRID_COLUMNS);
    }
}
