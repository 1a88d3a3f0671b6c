/*
 * Binds download records to list rows. Each DownloadStatus in downloadItems becomes a row whose
 * progress circles, status text, thumbnail and tap targets follow its currentState.
 * updateDownloadState brings in new snapshots: it inserts the whole list the first time and uses
 * DiffUtil after that. It also keeps the snapshot in downloadStateModel for bindItemViewHolder to
 * read. Row taps go through small listener classes that call static helpers, which pause, resume
 * or retry through DownloadOperations, or open DetailActivity with the catalog index found in
 * ConstantLc.mLinearItems.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obvirio.liquidcinemasdk.downloadManager.DownloadOperations;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;
import com.obvirio.liquidcinemasdk.view.CircleProgressBar;
import com.liquidcinemavr.arte360daydream.R;

import java.util.List;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
public final class MyDownloadAdapter extends SectionedRecyclerAdapter
{
    /**
     * Null means no snapshot has arrived yet; updateDownloadState uses this to choose between
     * inserting the full list and diffing against the current one.
     */
    protected List<DownloadStatus> downloadItems;

    final String logTag = getClass().getSimpleName();

    /**
     * Snapshot from the last updateDownloadState call. Binding reads its activeProjectId to tell
     * the running download from the others, and hands it to DownloadUtil.completeDownloadView, so
     * rows bound before the first update have no model to read.
     */
    private DownloadStateModel downloadStateModel;

    Activity activity;
    /**
     * While true, updateDownloadState discards incoming snapshots, so both the list and the model
     * stay at the last accepted state; the next accepted call diffs against that state.
     */
    boolean isFrozen;

    boolean isLoading;
    long downloadTimestamp;

    public MyDownloadAdapter(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getRealItemCount() {
        // With no snapshot yet the adapter reports zero real items rather than failing on the null
        // list.
        return downloadItems == null ? 0 : downloadItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent) {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because RecyclerView adds the view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloadstatus_item, parent, false);
        return new MyDownloadAdapter.DownloadStatusViewHolder(view);
    }

    @Override
    public final void bindItemViewHolder(
            @NonNull final RecyclerView.ViewHolder holder,
            final int position) {
        // The cast holds because createItemViewHolder is the only place holders are made, and it
        // always builds this type.
        final MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder = (MyDownloadAdapter.DownloadStatusViewHolder) holder;

        if(downloadItems == null) {
            //something wrong occurs
            return;
        }

        // The position indexes downloadItems directly. A null entry skips all the binding below,
        // so the row keeps whatever it showed before.
        final DownloadStatus status = downloadItems.get(position);

        int videoIndex = -1;

        // Finds the catalog index for this download. It compares projectId with both the raw id
        // and its sanitized file-name form, so records stored under either form match. The first
        // hit wins, and videoIndex stays -1 when nothing matches.
        if(ConstantLc.mLinearItems != null && status != null) {
            for (int i = 0; i < ConstantLc.mLinearItems.size(); i++) {
                if (status.projectId.equals(FileUtils.sanitizeFileName(ConstantLc.mLinearItems.get(i).id))
                        || status.projectId.equals(ConstantLc.mLinearItems.get(i).id)) {
                    videoIndex = i;
                    break;
                }
            }

            itemViewHolder.tv_title.setText(status.title);
            // A size of 0 shows an empty label instead of a formatted "0" size.
            itemViewHolder.tv_filesize.setText(status.fileSizeMb == 0 ? "" : AppUtils.formatFileSize(status.fileSizeMb));

            final int currentState = status.currentState;
            final DownloadStateModel model = downloadStateModel;
            final Activity activity = this.activity;

            //already goDownload
            if (currentState != DownloadStatus.STATE_NOT_DOWNLOADED) {

                // Each state sets the full visibility of the circles, mask and status text because
                // holders are recycled. For STATE_NOT_DOWNLOADED none of these branches run.
                if (currentState == DownloadStatus.STATE_DOWNLOADING) {
                    itemViewHolder.iv_mask_complete.setVisibility(View.INVISIBLE);
                    itemViewHolder.ib_download_complete.setVisibility(View.GONE);
                    itemViewHolder.v_downloadingCircle.setVisibility(View.VISIBLE);
                    itemViewHolder.v_downloadPauseCircle.setVisibility(View.GONE);
                    itemViewHolder.tv_downloadStatus.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_downloadStatus.setTextColor(ContextCompat.getColor(activity, R.color.red_progressbar));

                    // Only the project named active in the model is labelled as downloading; every
                    // other row in the downloading state is labelled queued.
                    if (status.projectId.equals(model.activeProjectId)) {
                        itemViewHolder.tv_downloadStatus.setText(activity.getString(R.string.text_download_status_downloading));
                    } else {
                        itemViewHolder.tv_downloadStatus.setText(activity.getString(R.string.queued));
                    }

                    itemViewHolder.downloadCircle.refresh();

                    // In the downloading state, tapping the pad pauses this project.
                    itemViewHolder.iv_clickPad.setOnClickListener(new MyDownloadPrimaryActionListener(itemViewHolder, status));

                } else if (currentState == DownloadStatus.STATE_PAUSED) {
                    itemViewHolder.tv_downloadStatus.setText(activity.getString(R.string.text_download_status_paused));
                    itemViewHolder.ib_download_complete.setVisibility(View.GONE);
                    itemViewHolder.v_downloadingCircle.setVisibility(View.GONE);
                    itemViewHolder.v_downloadPauseCircle.setVisibility(View.VISIBLE);
                    itemViewHolder.v_downloadPauseCircleInnerIcon.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_downloadStatus.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_downloadStatus.setTextColor(ContextCompat.getColor(activity, R.color.grey_progressbar));
                    itemViewHolder.iv_mask_complete.setVisibility(View.INVISIBLE);

                    // In the paused state, the same pad resumes the download instead.
                    itemViewHolder.iv_clickPad.setOnClickListener(new MyDownloadSecondaryActionListener(itemViewHolder, status));

                } else if (currentState == DownloadStatus.STATE_COMPLETE) {
                    itemViewHolder.ib_download_complete.setVisibility(View.VISIBLE);
                    itemViewHolder.v_downloadingCircle.setVisibility(View.GONE);
                    itemViewHolder.v_downloadPauseCircle.setVisibility(View.GONE);
                    itemViewHolder.tv_downloadStatus.setVisibility(View.GONE);
                    itemViewHolder.iv_mask_complete.setVisibility(View.VISIBLE);
                    DownloadUtil.completeDownloadView(activity,
                            itemViewHolder.completeCircle,
                            itemViewHolder.iv_download_complete, model, status);

                    // The listener is cleared so a recycled holder does not keep a pause, resume
                    // or retry action from an earlier binding.
                    itemViewHolder.iv_clickPad.setOnClickListener(null);

                } else if (currentState == DownloadStatus.STATE_FAILED) {
                    itemViewHolder.iv_mask_complete.setVisibility(View.INVISIBLE);
                    itemViewHolder.ib_download_complete.setVisibility(View.GONE);
                    itemViewHolder.v_downloadingCircle.setVisibility(View.VISIBLE);
                    itemViewHolder.v_downloadPauseCircle.setVisibility(View.GONE);
                    itemViewHolder.tv_downloadStatus.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_downloadStatus.setTextColor(ContextCompat.getColor(activity, R.color.red_progressbar));
                    itemViewHolder.tv_downloadStatus.setText(activity.getString(R.string.error_download_fail));
                    itemViewHolder.downloadCircle.refresh();

                    // A failed row retries, which goes through the same
                    // DownloadOperations.resumeDownload call as a resume.
                    itemViewHolder.iv_clickPad.setOnClickListener(new MyDownloadTertiaryActionListener(itemViewHolder, status));
                }
            }

            //set background color for circle of downloaded item
            itemViewHolder.completeCircle.setTrackColor(CircleProgressBar.adjustAlpha(
                    Color.DKGRAY, 0.5f)
            );
            itemViewHolder.goDownloadCircle.setTrackColor(CircleProgressBar.adjustAlpha(
                    Color.DKGRAY, 0.5f)
            );
            itemViewHolder.downloadCircle.setTrackColor(CircleProgressBar.adjustAlpha(
                    Color.DKGRAY, 0.5f)
            );

            // Both the go-download circle and the downloading circle get the same progress value;
            // the completed circle is handled by completeDownloadView instead.
            final int itemProgress = status.progress;
            itemViewHolder.goDownloadCircle.setProgress(itemProgress);
            itemViewHolder.downloadCircle.setProgress(itemProgress);

            final Intent activityIntent =
                    new Intent(itemViewHolder.tv_title.getContext(),
                            DetailActivity.class);
            // Carries the catalog index under the same key UpNextActivity reads; it is -1 when no
            // catalog entry matched.
            activityIntent.putExtra("LayoutNewsAdapter:position", videoIndex);

            // validTeamId is true only when assetName is set and differs from the current team id
            // from the user profile repository.
            boolean validTeamId = false;
            if(status.assetName != null) {
                validTeamId = !status.assetName.equals(Injection.INSTANCE.provideUserProfileRepository(activity).getCurrentTeamId());
            }

            View.OnClickListener itemListener;
            // When validTeamId is true, the circular thumbnail and the title only show a long
            // toast whose text includes assetUrl. Otherwise the square thumbnail and the title
            // open DetailActivity through startActivityIfValid.
            if (validTeamId) {
                itemViewHolder.iv_mask_complete.setVisibility(View.INVISIBLE);
                String message = String.format(activity.getResources().getString(R.string.text_mydownload_differ_teamid), status.assetUrl);
                itemListener = new MyDownloadItemClickListener(this, message);
                itemViewHolder.iv_thumb_circle.setOnClickListener(itemListener);
            }
            else {
                itemListener = new MyDownloadIntentClickListener(videoIndex, itemViewHolder, activityIntent);
                itemViewHolder.iv_thumb.setOnClickListener(itemListener);
            }
            itemViewHolder.tv_title.setOnClickListener(itemListener);

            final Context context = itemViewHolder.iv_thumb.getContext();

            // For validTeamId the image comes from localPath; otherwise it is the catalog poster
            // at videoIndex. That lookup can throw when videoIndex is -1 or the catalog list is
            // null, and then the trace is printed and no image is loaded.
            try {
                //show Image thumbnail
                final String thumbImageUrl = validTeamId ? status.localPath : ConstantLc.mLinearItems.get(videoIndex).posterUrls;
                if (validTeamId) {
                    itemViewHolder.iv_thumb_circle.setVisibility(View.VISIBLE);
                    itemViewHolder.iv_thumb.setVisibility(View.GONE);
                    AppUtils.loadImageUrl(context, thumbImageUrl, itemViewHolder.iv_thumb_circle);
                } else {
                    itemViewHolder.iv_thumb_circle.setVisibility(View.GONE);
                    itemViewHolder.iv_thumb.setVisibility(View.VISIBLE);
                    AppUtils.loadImageUrl(context, thumbImageUrl, itemViewHolder.iv_thumb);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            //delete download
            itemViewHolder.ib_downloadDelete.setOnClickListener(new DeleteDownloadClickListener(this, status, position));

            //show error reason
            if (status.errorState != 0) {
                // Runs on every bind of a row with a nonzero errorState, so rebinding from
                // scrolling or from a diff update shows the error again.
                DownloadOperations.showDownloadError(activity, status);
            }
        }
    }

    final void showToast(final String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Launches only for an index inside the catalog list, so a row whose videoIndex stayed -1 does
     * nothing when tapped.
     */
    static final void startActivityIfValid(final int position, final MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder, final Intent intent) {
        if (position >= 0 && position < ConstantLc.mLinearItems.size()) {
            itemViewHolder.tv_title.getContext().startActivity(intent);
        }
    }

    static final void pauseDownload(final MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder, final DownloadStatus status)
    {
        DownloadOperations.pauseDownload(itemViewHolder.iv_clickPad.getContext(), status.projectId);
    }

    static final void resumeDownload(final MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder, final DownloadStatus status)
    {
        // Clears the paused label right away so it does not linger until the next update rebinds
        // the row.
        itemViewHolder.tv_downloadStatus.setText("");
        DownloadOperations.resumeDownload(itemViewHolder.iv_clickPad.getContext(), status.projectId);
    }

    static final void retryDownload(final MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder, final DownloadStatus status)
    {
        // Issues the same resume call as resumeDownload, but leaves the status text as it is.
        DownloadOperations.resumeDownload(itemViewHolder.iv_clickPad.getContext(), status.projectId);
    }

    public final void updateDownloadState(DownloadStateModel newDownloadStateModel) {
        if (isFrozen) {
            return;
        }

        // The model is stored before any branching, so a null snapshot also clears the model that
        // later binds read.
        downloadStateModel = newDownloadStateModel;

        if (downloadItems == null) {
            // First delivery: a missing status list leaves the adapter empty, while a real list is
            // announced as one insertion of every row starting at 0.
            if (newDownloadStateModel == null || newDownloadStateModel.statuses == null) {

                downloadItems = null;

                notifyDataSetChanged();

            } else {
                downloadItems = newDownloadStateModel.statuses;

                notifyItemRangeInserted(0, downloadItems.size());
            }

            return;

        }

        // A null model is treated as an empty status list for the diff.
        final List<DownloadStatus> newDownloads
                = newDownloadStateModel == null ? null
                : newDownloadStateModel.statuses;

        // The adapter is passed while downloadItems still holds the old list, because the diff is
        // computed before the replacement below.
        final DiffUtil.Callback diffCallback = new DownloadDiffCallback(this, newDownloads);

        // calculate the diff
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        // The new list must be in place before dispatching, because the dispatched notifications
        // make RecyclerView rebind rows from downloadItems.
        downloadItems = newDownloads;
        try {
            // And now we let the update happen
            diffResult.dispatchUpdatesTo(this);
        } catch (Exception e) {
            // Dispatch errors are only logged. The new list is already stored, so the visible rows
            // may lag behind it until a later full refresh.
            Log.e(logTag, "setLcDownloadStateModel() " + e.toString());
        }
    }

    /**
     * Each action listener keeps the holder and status captured at bind time. Because every bind
     * replaces the listener, a tap acts on the status from the most recent bind of that row.
     */
    static class MyDownloadPrimaryActionListener implements View.OnClickListener {
        MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder;
        DownloadStatus status;

        MyDownloadPrimaryActionListener(MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder, DownloadStatus status) {
            this.itemViewHolder = itemViewHolder;
            this.status = status;
        }

        @Override
        public void onClick(View view) {
            MyDownloadAdapter.pauseDownload(this.itemViewHolder, this.status);
        }
    }

    static class MyDownloadSecondaryActionListener implements View.OnClickListener {

        MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder;
        DownloadStatus status;

        MyDownloadSecondaryActionListener(MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder, DownloadStatus status) {
            this.itemViewHolder = itemViewHolder;
            this.status = status;
        }

        @Override
        public void onClick(View view) {
            MyDownloadAdapter.resumeDownload(this.itemViewHolder, this.status);
        }
    }

    static class MyDownloadTertiaryActionListener implements View.OnClickListener {

        MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder;
        DownloadStatus status;

        MyDownloadTertiaryActionListener(MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder, DownloadStatus status) {
            this.itemViewHolder = itemViewHolder;
            this.status = status;
        }

        @Override
        public void onClick(View view) {
            MyDownloadAdapter.retryDownload(this.itemViewHolder, this.status);
        }
    }

    /**
     * Used for rows where validTeamId is true; it carries a prebuilt message and shows it as a
     * toast through the adapter's activity.
     */
    static class MyDownloadItemClickListener implements View.OnClickListener {

        MyDownloadAdapter adapter;
        String message;

        MyDownloadItemClickListener(MyDownloadAdapter adapter, String message) {
            this.adapter = adapter;
            this.message = message;
        }

        @Override
        public void onClick(View view) {
            this.adapter.showToast(this.message);
        }
    }

    /**
     * Holds the catalog index with the prepared intent, so startActivityIfValid can check the
     * bounds when the row is tapped.
     */
    static class MyDownloadIntentClickListener implements View.OnClickListener {

        MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder;
        Intent intent;
        int videoIndex;

        MyDownloadIntentClickListener(int videoIndex, MyDownloadAdapter.DownloadStatusViewHolder itemViewHolder, Intent intent) {
            this.itemViewHolder = itemViewHolder;
            this.intent = intent;
            this.videoIndex = videoIndex;
        }

        @Override
        public void onClick(View view) {
            startActivityIfValid(this.videoIndex, this.itemViewHolder, this.intent);
        }
    }

    /**
     * Row views are filled in by ButterKnife from the annotated ids when the holder is
     * constructed.
     */
    static class DownloadStatusViewHolder extends RecyclerView.ViewHolder {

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

        public DownloadStatusViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Looks up each row view by id through ButterKnife Utils. The required lookups throw when an
     * id is missing from the layout or the view has the wrong type.
     */
    public static class DownloadStatusViewHolder_ViewBinding implements Unbinder {
        private MyDownloadAdapter.DownloadStatusViewHolder target;

        @UiThread
        public DownloadStatusViewHolder_ViewBinding(MyDownloadAdapter.DownloadStatusViewHolder target, View source) {
            this.target = target;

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
            // A second unbind throws because target is already null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
}
