/*
 * Sizes a list row's photo to one grid column at a 16:9 ratio and loads the image at that size.
 */
package com.obvirio.liquidcinemasdk;

import android.util.Log;
import android.view.ViewGroup;

final class ResizePhotoRunnable implements Runnable
  {
    private String imageUrl;
    private ListMainAdapter.MainActivityViewHolder holder;
    private ListMainAdapter adapter;

    ResizePhotoRunnable(ListMainAdapter ctx, ListMainAdapter.MainActivityViewHolder holder, String url)
    {
      this.adapter = ctx;
      this.holder = holder;
      this.imageUrl = url;
    }

    public final void run()
    {
      // Any exception during sizing or loading is caught and ignored, leaving the photo as it was.
      try {
        // width of one grid cell
        int disWidth = VideoQualityUtils.getPreferredScreenSize(adapter.activity) / MainActivity.NUM_GRID_COLUMNS;
        Log.e("test", "perImageWidth1: " + disWidth);

        ViewGroup.LayoutParams params = this.holder.iv_photo.getLayoutParams();

        // Integer 16:9 height: for example, a 1080-pixel screen over 3 columns gives width 360 and
        // height 202.
        params.height = disWidth * 9 / 16;

        AppUtils.loadImage(adapter.activity, this.imageUrl, disWidth, params.height, this.holder.iv_photo);
      }
      catch (Exception ex)
      {
      }
    }
  }
