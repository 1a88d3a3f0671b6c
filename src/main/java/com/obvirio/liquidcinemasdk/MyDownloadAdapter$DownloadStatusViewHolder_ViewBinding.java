package com.obvirio.liquidcinemasdk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirio.liquidcinemasdk.view.CircleProgressBar;
import com.liquidcinemavr.arte360daydream.R;

/**
 * Assigns each holder field from its view id and clears them all again on unbind.
 */
public class MyDownloadAdapter$DownloadStatusViewHolder_ViewBinding implements Unbinder {
    private MyDownloadAdapter.DownloadStatusViewHolder target;

    @UiThread
    public MyDownloadAdapter$DownloadStatusViewHolder_ViewBinding(MyDownloadAdapter.DownloadStatusViewHolder target, View source) {
        this.target = target;

        // Each lookup carries the field name so that a missing or mistyped view can be reported by
        // that name.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.download_title, "field 'tv_title'", TextView.class);
        target.tv_downloadStatus = Utils.findRequiredViewAsType(source, R.id.download_status, "field 'tv_downloadStatus'", TextView.class);
        target.tv_filesize = Utils.findRequiredViewAsType(source, R.id.filesize, "field 'tv_filesize'", TextView.class);
        target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.download_thumb, "field 'iv_thumb'", ImageView.class);
        target.iv_thumb_circle = Utils.findRequiredViewAsType(source, R.id.download_thumb_circle, "field 'iv_thumb_circle'", ImageView.class);
        target.downloadCircle = Utils.findRequiredViewAsType(source, R.id.custom_progressBar, "field 'downloadCircle'", CircleProgressBar.class);
        target.ib_download_complete = Utils.findRequiredView(source, R.id.download_complete, "field 'ib_download_complete'");
        target.iv_download_complete = Utils.findRequiredViewAsType(source, R.id.iv_download_complete, "field 'iv_download_complete'", ImageView.class);
        target.goDownloadCircle = Utils.findRequiredViewAsType(source, R.id.custom_progressBar_download, "field 'goDownloadCircle'", CircleProgressBar.class);
        target.ib_downloadDelete = Utils.findRequiredViewAsType(source, R.id.download_delete, "field 'ib_downloadDelete'", ImageButton.class);
        target.v_downloadingCircle = Utils.findRequiredView(source, R.id.download_downloading, "field 'v_downloadingCircle'");
        target.v_downloadPauseCircle = Utils.findRequiredView(source, R.id.download_paused, "field 'v_downloadPauseCircle'");
        target.v_downloadPauseCircleInnerIcon = Utils.findRequiredViewAsType(source, R.id.go_download, "field 'v_downloadPauseCircleInnerIcon'", ImageButton.class);
        target.completeCircle = Utils.findRequiredViewAsType(source, R.id.mydownload_complete_circle, "field 'completeCircle'", CircleProgressBar.class);
        target.iv_mask_complete = Utils.findRequiredView(source, R.id.mask_complete, "field 'iv_mask_complete'");
        target.iv_clickPad = Utils.findRequiredView(source, R.id.click_pad_mydownload, "field 'iv_clickPad'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDownloadAdapter.DownloadStatusViewHolder target = this.target;
        // A second unbind is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, so any further unbind hits the check above.
        this.target = null;

        target.tv_title = null;
        target.tv_downloadStatus = null;
        target.tv_filesize = null;
        target.iv_thumb = null;
        target.iv_thumb_circle = null;
        target.downloadCircle = null;
        target.ib_download_complete = null;
        target.iv_download_complete = null;
        target.goDownloadCircle = null;
        target.ib_downloadDelete = null;
        target.v_downloadingCircle = null;
        target.v_downloadPauseCircle = null;
        target.v_downloadPauseCircleInnerIcon = null;
        target.completeCircle = null;
        target.iv_mask_complete = null;
        target.iv_clickPad = null;
    }
}
