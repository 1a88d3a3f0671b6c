package com.obvirio.liquidcinemasdk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirio.liquidcinemasdk.view.CircleProgressBar;
import com.liquidcinemavr.arte360daydream.R;

/**
 * Assigns every view of the row holder by id and clears them again on unbind.
 */
public class ListMainAdapter$MainActivityViewHolder_ViewBinding implements Unbinder {
    private ListMainAdapter.MainActivityViewHolder holder;

    @UiThread
    public ListMainAdapter$MainActivityViewHolder_ViewBinding(ListMainAdapter.MainActivityViewHolder holder, View source) {
        this.holder = holder;

        // Both main and collection layouts must contain every id listed here, because the same
        // holder class is used for either.
        holder.view_main_downloading = Utils.findRequiredView(source, R.id.main_progress_container_downloading, "field 'view_main_downloading'");
        holder.view_main_paused = Utils.findRequiredView(source, R.id.main_progress_container_pause, "field 'view_main_paused'");
        holder.view_main_complete = Utils.findRequiredView(source, R.id.main_progress_container_complete, "field 'view_main_complete'");
        holder.progressBar_downloading = Utils.findRequiredViewAsType(source, R.id.custom_progressBar_main_downloading, "field 'progressBar_downloading'", CircleProgressBar.class);
        holder.progressBar_pause = Utils.findRequiredViewAsType(source, R.id.custom_progressBar_main_pause, "field 'progressBar_pause'", CircleProgressBar.class);
        holder.progressBar_complete = Utils.findRequiredViewAsType(source, R.id.custom_progressBar_main_complete, "field 'progressBar_complete'", CircleProgressBar.class);
        holder.tv_main_download_downloading = Utils.findRequiredViewAsType(source, R.id.tv_main_download_percentage_downloading, "field 'tv_main_download_downloading'", TextView.class);
        holder.tv_main_download_paused = Utils.findRequiredViewAsType(source, R.id.tv_main_paused_percentage, "field 'tv_main_download_paused'", TextView.class);
        holder.iv_downloadComplete = Utils.findRequiredViewAsType(source, R.id.main_download_complete, "field 'iv_downloadComplete'", ImageView.class);
        holder.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_photo'", ImageView.class);
        holder.iv_live = Utils.findRequiredViewAsType(source, R.id.iv_live, "field 'iv_live'", ImageView.class);
        holder.vt_timer = Utils.findRequiredViewAsType(source, R.id.vt_timer, "field 'vt_timer'", TextView.class);
        holder.tv_hour = Utils.findRequiredViewAsType(source, R.id.timer_hour, "field 'tv_hour'", TextView.class);
        holder.tv_day = Utils.findRequiredViewAsType(source, R.id.timer_day, "field 'tv_day'", TextView.class);
        holder.tv_min = Utils.findRequiredViewAsType(source, R.id.timer_min, "field 'tv_min'", TextView.class);
        holder.tv_sec = Utils.findRequiredViewAsType(source, R.id.timer_sec, "field 'tv_sec'", TextView.class);
        // gl_timer and the other plain views are looked up without a type check, since they are
        // typed as View.
        holder.gl_timer = Utils.findRequiredView(source, R.id.gl_timer, "field 'gl_timer'");
        holder.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        holder.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
        // view_click_content is the clickable area that the adapter gives its listener on each
        // bind.
        holder.view_click_content = Utils.findRequiredView(source, R.id.view_click_content, "field 'view_click_content'");
        holder.iv_collection_right_arrow = Utils.findRequiredViewAsType(source, R.id.collection_right_arrow, "field 'iv_collection_right_arrow'", ImageView.class);
        holder.collection_icon = Utils.findRequiredViewAsType(source, R.id.collection_icon, "field 'collection_icon'", ImageView.class);
        holder.iv_duration = Utils.findRequiredViewAsType(source, R.id.iv_duration, "field 'iv_duration'", ImageView.class);
        holder.collection_mask = Utils.findRequiredViewAsType(source, R.id.collection_mask, "field 'collection_mask'", ImageView.class);
        holder.video_info_corner = Utils.findRequiredViewAsType(source, R.id.video_info_corner, "field 'video_info_corner'", LinearLayout.class);
        holder.iv_draft = Utils.findRequiredViewAsType(source, R.id.iv_draft, "field 'iv_draft'", ImageView.class);
        holder.iv_geoblock = Utils.findRequiredViewAsType(source, R.id.iv_geoblock, "field 'iv_geoblock'", ImageView.class);
        holder.ll_freetier_parent = Utils.findRequiredViewAsType(source, R.id.ll_freetier_parent, "field 'll_freetier_parent'", LinearLayout.class);
        holder.tv_freetier_description = Utils.findRequiredViewAsType(source, R.id.tv_freetier_description, "field 'tv_freetier_description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Calling unbind twice throws, because the holder reference is cleared on the first call.
        ListMainAdapter.MainActivityViewHolder target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is dropped first so that a later unbind call sees null and fails
        // instead of clearing twice.
        this.holder = null;

        // Every bound view field is reset to null so the holder no longer keeps the row's views
        // alive; countDownTimer is not touched.
        target.view_main_downloading = null;
        target.view_main_paused = null;
        target.view_main_complete = null;
        target.progressBar_downloading = null;
        target.progressBar_pause = null;
        target.progressBar_complete = null;
        target.tv_main_download_downloading = null;
        target.tv_main_download_paused = null;
        target.iv_downloadComplete = null;
        target.iv_photo = null;
        target.iv_live = null;
        target.vt_timer = null;
        target.tv_hour = null;
        target.tv_day = null;
        target.tv_min = null;
        target.tv_sec = null;
        target.gl_timer = null;
        target.tv_title = null;
        target.tv_duration = null;
        target.view_click_content = null;
        target.iv_collection_right_arrow = null;
        target.collection_icon = null;
        target.iv_duration = null;
        target.collection_mask = null;
        target.video_info_corner = null;
        target.iv_draft = null;
        target.iv_geoblock = null;
        target.ll_freetier_parent = null;
        target.tv_freetier_description = null;
    }
}
