/*
 * Works out two flags on every scroll change, from the last child's bottom edge and the scroll
 * offset. Both are passed to each registered listener, bottom listeners first and then top
 * listeners. The listeners are called on every scroll even when neither flag has changed, and they
 * can only be added.
 */
package com.obvirio.liquidcinemasdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that tells its listeners, on each scroll, whether it is at its top and at its
 * bottom.
 */
public class CustomScrollView extends ScrollView {

    public interface ScrollReachedBottomListener {
        void onScrollReachedBottom(boolean isBottom);
    }

    public interface ScrollReachedTopListener {
        void onScrollReachedTop(boolean isTop);
    }

    /**
     * Listeners are called in the order they were added.
     */
    private final List<ScrollReachedBottomListener> bottomListeners = new ArrayList<>();
    private final List<ScrollReachedTopListener> topListeners = new ArrayList<>();

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addScrollListener(ScrollReachedBottomListener listener) {
        bottomListeners.add(listener);
    }

    public void addScrollListener(ScrollReachedTopListener listener) {
        topListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The last child is taken as the scrolled content; with no child it is null and the view
        // counts as at the bottom.
        View content = getChildAt(getChildCount() - 1);
        // At the bottom when the content's bottom edge is no lower than the visible bottom: a
        // content bottom of 2000, a height of 800 and a scrollY of 1200 give 0, so true.
        boolean isBottom = content == null || content.getBottom() - (getHeight() + getScrollY()) <= 0;
        // A negative offset also counts as the top.
        boolean isTop = getScrollY() <= 0;
        for (ScrollReachedBottomListener listener : bottomListeners) {
            listener.onScrollReachedBottom(isBottom);
        }
        for (ScrollReachedTopListener listener : topListeners) {
            listener.onScrollReachedTop(isTop);
        }
    }
}
