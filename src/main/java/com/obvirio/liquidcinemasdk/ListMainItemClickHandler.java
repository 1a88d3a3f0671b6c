/*
 * Opens a project from the main list. It first clears the hosting activity's refresh or loading
 * state and cancels the presenter's work, then starts CollectionActivity or DetailActivity. On API
 * 21 and later the launch uses a scene transition that pairs the tapped image with the name
 * "transition_main"; older versions start the activity with no options.
 */
package com.obvirio.liquidcinemasdk;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Pair;
import android.widget.ImageView;

import com.obvirio.liquidcinemasdk.callback.MainItemClickCallback;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;

final class ListMainItemClickHandler implements MainItemClickCallback {
    private ListMainAdapter adapter;
    ListMainItemClickHandler(ListMainAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(LcProjectInfo info, int pageType, int position, ImageView shared) {
        // Before click will cancel the refresh task
        if (adapter.activity instanceof MainActivity) {
            ((MainActivity) adapter.activity).refreshListFragment(false);
        }
        else if(adapter.activity instanceof CollectionActivity){
            ((CollectionActivity)  adapter.activity).setLoading(false);
        }

        // presenter may be null, in which case there is no work to cancel.
        if (adapter.presenter != null) {
            adapter.presenter.cancelWork();
        }
        // Project type 2 opens CollectionActivity with the row position; every other type opens
        // DetailActivity.
        if (info.projectType == 2) {// Collection project
            Intent intent = new Intent(adapter.activity, CollectionActivity.class);
            // The collection screen receives the list row position, while the detail screen
            // receives the project's linearPosition instead.
            intent.putExtra("Collection:position", position);

            // makeSceneTransitionAnimation needs API 21, so older devices get a plain start.
            if (Build.VERSION.SDK_INT < 21) {
                ActivityCompat.startActivity(adapter.activity, intent, null);
            } else {
                ActivityOptions options =
                        ActivityOptions.makeSceneTransitionAnimation(adapter.activity, Pair.create(shared, "transition_main"));
                ActivityCompat.startActivity(adapter.activity, intent, options.toBundle());
            }
        }
        else {
            Intent intent = new Intent(adapter.activity, DetailActivity.class);
            // Only page types 1 and 2 add the position extra, and both add the same value; any
            // other page type starts DetailActivity without it.
            if (pageType == 1) {
                intent.putExtra("LayoutNewsAdapter:position", info.linearPosition);
            } else if (pageType == 2) {
                intent.putExtra("LayoutNewsAdapter:position", info.linearPosition);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                ActivityOptions options =
                        ActivityOptions.makeSceneTransitionAnimation(adapter.activity, Pair.create(shared, "transition_main"));
                ActivityCompat.startActivity(adapter.activity, intent, options.toBundle());
            } else {
                ActivityCompat.startActivity(this.adapter.activity, intent, null);
            }
        }
    }
}
