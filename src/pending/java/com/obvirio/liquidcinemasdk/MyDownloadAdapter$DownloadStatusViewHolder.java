package com.obvirio.liquidcinemasdk;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirio.liquidcinemasdk.view.CircleProgressBar;
import com.liquidcinemavr.arte360daydream.R;

/**
 * Holds one download row; ButterKnife fills every annotated field from the inflated layout.
 */
class MyDownloadAdapter$DownloadStatusViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.download_title)
    TextView tv_title;
    @BindView(R.id.download_status)
    TextView tv_downloadStatus;
    @BindView(R.id.filesize)
    TextView tv_filesize;
    @BindView(R.id.download_thumb)
    ImageView iv_thumb;
    @BindView(R.id.download_thumb_circle)
    ImageView iv_thumb_circle;
    @BindView(R.id.custom_progressBar)
    CircleProgressBar downloadCircle;
    @BindView(R.id.download_complete)
    View ib_download_complete;
    @BindView(R.id.iv_download_complete)
    ImageView iv_download_complete;
    @BindView(R.id.custom_progressBar_download)
    CircleProgressBar goDownloadCircle;
    @BindView(R.id.download_delete)
    ImageButton ib_downloadDelete;
    @BindView(R.id.download_downloading)
    View v_downloadingCircle;
    @BindView(R.id.download_paused)
    View v_downloadPauseCircle;
    @BindView(R.id.go_download)
    ImageButton v_downloadPauseCircleInnerIcon;
    @BindView(R.id.mydownload_complete_circle)
    CircleProgressBar completeCircle;
    @BindView(R.id.mask_complete)
    View iv_mask_complete;
    @BindView(R.id.click_pad_mydownload)
    View iv_clickPad;

    public MyDownloadAdapter$DownloadStatusViewHolder(final View view) {
        super(view);
        // Binding must run in the constructor, since every bind reads these fields without null
        // checks.
        ButterKnife.bind(this, view);
    }
}
