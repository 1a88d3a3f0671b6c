/*
 * Binds a list of LcProjectInfo items to grid rows for either the main page or a collection page.
 * The page type is fixed at construction and picks both the row layout and the bind path. Each
 * bind fills in the title, collection markers or duration, a live countdown, draft and geoblock
 * badges, a 16:9 thumbnail, and a download overlay. The overlay is derived from the status list
 * last given to setDownloadBatch. New data arrives through setProjects, which inserts the first
 * list wholesale and diffs later ones; setDownloadBatch notifies nothing, so overlays change only
 * when rows are next bound. The nested view holder gets its views from ButterKnife in its
 * constructor, and the Unbinder class looks up the same ids and clears them again in unbind.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvirio.liquidcinemasdk.branding.data.CustomizationData;
import com.obvirio.liquidcinemasdk.callback.MainItemClickCallback;
import com.obvirio.liquidcinemasdk.data.LcProjectInfo;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;
import com.obvirio.liquidcinemasdk.json.GeoRestrictionChecker;
import com.obvirio.liquidcinemasdk.jsonDownload.JsonDownloadContract;
import com.obvirio.liquidcinemasdk.view.CircleProgressBar;
import com.liquidcinemavr.arte360daydream.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
/**
 * Adapter to display the project list of the main page or of a collection
 */
public final class ListMainAdapter extends RecyclerView.Adapter {

    /**
     * None of these four intent keys is read anywhere in this class.
     */
    public static final String EXTRA_POSITION = "LayoutNewsAdapter:position";
    public static final String EXTRA_PHOTO_TAKEN = "LayoutNewsAdapter:photo";
    public static final String EXTRA_POSITION_IN_MAIN = "Collection:position";
    public static final String EXTRA_POSITION_IN_COLLECTION = "Collection:position:inside";
    /**
     * The page types also serve as view types, since getItemViewType returns the adapter-wide
     * pageType.
     */
    public static final int PAGE_TYPE_MAIN = 1;
    public static final int PAGE_TYPE_COLLECTION = 2;
    /**
     * Null until the first setProjects call; item count and binding both treat null as no rows.
     * setProjects swaps in a new list rather than changing this one in place.
     */
    ArrayList<LcProjectInfo> projects;
    /**
     * Created once per adapter around this instance.
     */
    MainItemClickCallback itemClickCallback = new ListMainItemClickHandler(this);
    final Activity activity;
    /**
     * Any value other than PAGE_TYPE_MAIN or PAGE_TYPE_COLLECTION makes onCreateViewHolder return
     * null and onBindViewHolder bail out.
     */
    int pageType;
    final JsonDownloadContract.Presenter presenter;
    /**
     * The latest batch handed to setDownloadBatch; only its statuses and activeProjectId are used
     * here.
     */
    private DownloadStateModel downloadBatch;
    /**
     * Always set together with downloadBatch. Null or empty means updateDownloadState hides every
     * download overlay.
     */
    private List<? extends DownloadStatus> downloadItems;

    /**
     * The activity supplies assets, colors, strings and the screen size used when binding.
     */
    public ListMainAdapter(Activity activity, int pageType, JsonDownloadContract.Presenter presenter) {
        this.activity = activity;
        this.pageType = pageType;
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row of one adapter shares one view type, so all rows use the same layout.
        return this.pageType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout for the page type, applies fonts, and wraps the view in a holder
        // whose views are bound in the holder's constructor.
        View view;
        if (viewType == PAGE_TYPE_MAIN) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item, parent, false);
        } else if (viewType == PAGE_TYPE_COLLECTION) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_item, parent, false);
        } else {
            Log.v("ListMainAdapter", "wrong page type");
            // An unknown view type only logs and returns null.
            return null;
        }
        // The global typeface is applied to the whole row only when the host is MainActivity or
        // CollectionActivity and ConstantLc.tf has been set.
        if (activity instanceof MainActivity || activity instanceof CollectionActivity) {
            if (ConstantLc.tf != null && view instanceof ViewGroup) {
                FileUtils.applyTypeface((ViewGroup) view, ConstantLc.tf);
            }
        }
        // Both layouts must contain tv_title; its bold font overrides any typeface set just above.
        TextView photoTitle = (TextView) view.findViewById(R.id.tv_title);
        // The bold font is loaded from assets again for every holder created.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), ApiConfig.INSTANCE.getBoldFontPath());
        photoTitle.setTypeface(typeface);
        return new ListMainAdapter.MainActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Same guard as getItemCount, which reports zero rows while projects is null.
        if (projects == null) {
            return;
        }
        // The cast holds because onCreateViewHolder only ever builds MainActivityViewHolder.
        ListMainAdapter.MainActivityViewHolder holder = (ListMainAdapter.MainActivityViewHolder) viewHolder;
        LcProjectInfo videoInfo;

        // Both page types take the same item and set the same title; only the layout differs.
        if (this.pageType == PAGE_TYPE_MAIN) {
            videoInfo = projects.get(position);
            // set title
            holder.tv_title.setText(videoInfo.titles);
        } else if (this.pageType == PAGE_TYPE_COLLECTION) {
            videoInfo = projects.get(position);
            // set title
            holder.tv_title.setText(videoInfo.titles);
        } else {
            Log.e("ListMainAdapter", "wrong page type");
            return;
        }

        // The title is forced visible only when customization data exists; otherwise it keeps
        // whatever visibility the layout or an earlier bind gave it.
        if (Constants.CUSTOMIZATION_DATA != null) {
            CustomizationData customizationData = Constants.CUSTOMIZATION_DATA;
            holder.tv_title.setVisibility(View.VISIBLE);
        }

        new StringBuilder("videoInfo.title: ").append(videoInfo.titles);
        new StringBuilder("videoInfo.collectionVideoInfo.size(): ").append(videoInfo.childProjects.size());

        // Any other exception while binding is logged and the rest of the row is left as it was.
        try {
            // set progress colors
            holder.progressBar_downloading.setProgressColor(CircleProgressBar.adjustAlpha(Color.DKGRAY,
                    0.5f));
            // All three rings share the same half-transparent dark gray.
            holder.progressBar_pause.setProgressColor(CircleProgressBar.adjustAlpha(Color.DKGRAY,
                    0.5f));
            holder.progressBar_complete.setProgressColor(CircleProgressBar.adjustAlpha(Color.DKGRAY,
                    0.5f));

            // hide / show video info depending on whether the project is a collection
            if (videoInfo.projectType == 2) {
                // A projectType of 2 is shown as a collection: arrow, icon and mask appear, and
                // the duration icon and info corner are hidden.
                int collectionCount = videoInfo.childProjects.size();
                holder.iv_collection_right_arrow.setVisibility(View.VISIBLE);
                holder.collection_icon.setVisibility(View.VISIBLE);
                holder.iv_duration.setVisibility(View.GONE);
                holder.collection_mask.setVisibility(View.VISIBLE);
                holder.video_info_corner.setVisibility(View.GONE);
            } else {
                // Both branches set every one of these views, because a recycled holder may still
                // show the state of a different item.
                holder.iv_collection_right_arrow.setVisibility(View.GONE);
                holder.collection_icon.setVisibility(View.GONE);
                holder.iv_duration.setVisibility(View.VISIBLE);
                holder.collection_mask.setVisibility(View.GONE);
                holder.video_info_corner.setVisibility(View.VISIBLE);
            }

            // Runs before the live and duration logic below, which sets iv_duration again, so
            // those later settings win.
            updateDownloadState(holder, videoInfo);

            // check if video type is live stream with a start time
            if ("live".equals(videoInfo.type) && !TextUtils.isEmpty(videoInfo.liveStartTime)) {
                // A live item with a start time swaps the live icon and text timer for the grid
                // countdown.
                holder.iv_live.setVisibility(View.INVISIBLE);
                holder.vt_timer.setVisibility(View.INVISIBLE);
                holder.gl_timer.setVisibility(View.VISIBLE);
                // A recycled holder may still carry a running timer from its previous item. It is
                // cancelled here so two timers never write into the same views.
                if (holder.countDownTimer != null) {
                    holder.countDownTimer.cancel();
                }

                // The start time must match this pattern exactly, for example "2020/01/31
                // 18:30:00"; otherwise no countdown starts and the timer is hidden.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                // Covers both parsing and timer creation; any failure here only hides the grid
                // countdown.
                try {
                    // SimpleDateFormat reads the string in the device's default time zone.
                    Date parsedDate = formatter.parse(videoInfo.liveStartTime);
                    long timeRemaining = parsedDate.getTime() - FileUtils.currentUtcDate().getTime();
                    // The countdown length comes from FileUtils.getTimeOffsetMillis with the same
                    // pattern and string, and ticks once per second.
                    long countDownTime = FileUtils.getTimeOffsetMillis("yyyy/MM/dd HH:mm:ss", videoInfo.liveStartTime);

                    // Start Count down
                    holder.countDownTimer = new LiveCountdownTimer(this, countDownTime, 1000L, holder).start();
                } catch (Exception e) {
                    // The live icon and text timer stay hidden here too, so a bad start time
                    // leaves no timer visible at all.
                    Log.e("ListMainAdapter", "live start time error:" + e.getMessage());
                    holder.gl_timer.setVisibility(View.INVISIBLE);
                }

                // A live item shows neither the duration text nor its icon.
                holder.tv_duration.setVisibility(View.INVISIBLE);
                holder.iv_duration.setVisibility(View.INVISIBLE);
            } else {
                //safeguarding in case coming back from reused viewholder
                if (holder.iv_live != null) {
                    // Restores the non-live state on a holder that earlier showed a live item.
                    holder.iv_live.setVisibility(View.INVISIBLE);
                }
                if (holder.iv_live != null) {
                    holder.vt_timer.setVisibility(View.INVISIBLE);
                }
                if (holder.gl_timer != null) {
                    holder.gl_timer.setVisibility(View.INVISIBLE);
                }

                // Non-live items show the duration, though the check below may hide the icon
                // again.
                holder.tv_duration.setVisibility(View.VISIBLE);
                holder.iv_duration.setVisibility(View.VISIBLE);
            }

            // The title color is reset to white on every bind.
            holder.tv_title.setTextColor(ContextCompat.getColor(activity, R.color.white));

            // Stays empty when videoLength is empty, which hides the duration icon below.
            String duration = "";
            String videoDuration = videoInfo.videoLength;
            // Only the part before the first colon is kept, so "12:34" becomes "12 min"; a value
            // without a colon is kept whole.
            if (!TextUtils.isEmpty(videoDuration)) {
                int indexSemicolon = videoDuration.indexOf(":");
                if (indexSemicolon >= 0) {
                    videoDuration = videoDuration.substring(0, indexSemicolon);
                }
                duration = videoDuration + " min";
            }
            // When the raw length is empty, only the icon is hidden. Otherwise the text is set;
            // for example "45" becomes "45 min".
            if (duration == null || duration.contains("0:00") || TextUtils.isEmpty(videoInfo.videoLength)) {
                holder.iv_duration.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_duration.setText(duration);
            }

            // A state of 2 shows the draft badge; every other state hides it.
            if (videoInfo.state == 2) {
                holder.iv_draft.setVisibility(View.VISIBLE);
            } else {
                holder.iv_draft.setVisibility(View.GONE);
            }

            // Shows the geoblock badge when GeoRestrictionChecker reports the item blocked in the
            // current country.
            if (GeoRestrictionChecker.isBlockedInCountry(videoInfo)) {
                holder.iv_geoblock.setVisibility(View.VISIBLE);
            } else {
                holder.iv_geoblock.setVisibility(View.GONE);
            }

            String thumbnailUrl = videoInfo.posterUrls;
            // Gives each column an equal share of the preferred screen size. For example, 1080
            // with 2 columns gives 540, and 540 * 9 / 16 = 303 after integer division.
            int width = VideoQualityUtils.getPreferredScreenSize(activity) / MainActivity.NUM_GRID_COLUMNS;

            // With no poster URL, a placeholder is loaded at the same 16:9 size as a real
            // thumbnail.
            if (TextUtils.isEmpty(thumbnailUrl) || thumbnailUrl.equals("")) {
                ViewGroup.LayoutParams layoutParams = holder.iv_photo.getLayoutParams();
                layoutParams.height = (width * 9 / 16);
                AppUtils.loadPlaceholderImage(activity, width, layoutParams.height, holder.iv_photo);
            } else {
                //width not known yet: try again after a short delay
                if (width <= 0) {
                    // When the width is zero or less, loading is retried after 400 ms by
                    // ResizePhotoRunnable. The no-argument Handler posts to the looper of the
                    // calling thread.
                    Handler h = new Handler();
                    h.postDelayed(
                            new ResizePhotoRunnable(this, holder, thumbnailUrl),
                            400);
                } else {
                    // The image view's height is set on its existing layout params before the
                    // image is loaded at the same size.
                    ViewGroup.LayoutParams layoutParams = holder.iv_photo.getLayoutParams();
                    layoutParams.height = (width * 9 / 16);
                    AppUtils.loadImage(activity, thumbnailUrl, width, layoutParams.height, holder.iv_photo);
                }
            }
            // The listener is rebuilt on every bind and captures this item, its position at bind
            // time, and the holder.
            holder.view_click_content.setOnClickListener(new MainItemViewClickListener(this, videoInfo, position, holder));
        } catch (Exception e) {
            // The log shows only the message; the full trace goes to standard error.
            Log.e("ListMainAdapter", "onBindViewHolder() error:" + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Null projects means no list has arrived yet, so no rows are shown.
        if (projects == null) {
            return 0;
        }
        return projects.size();
    }

    /**
     * Picks which of the three overlays to show (downloading, paused or complete) and fills its
     * ring and percent text from downloadItems. Collections aggregate over their children; single
     * projects use their own status. Any path that leaves isDownloadingVisible false ends with all
     * three overlays hidden.
     */
    private void updateDownloadState(ListMainAdapter.MainActivityViewHolder mainActivityViewHolder, LcProjectInfo videoInfo) {
        boolean isDownloadingVisible = false;
        // Null or empty statuses skip straight to the hide-all block at the end.
        if (downloadItems != null && downloadItems.size() > 0) {
            // Any item with children is treated as a collection here, whatever its projectType.
            if (videoInfo.childProjects.size() > 0) {
                //Array of Items if in a collection
                Iterator<LcProjectInfo> collectionVidsItr = videoInfo.childProjects.iterator();

                // isAllCompleted starts true and turns false once a matched child is not complete.
                // If no child matches, it stays true, but isContainExistEntry stays false, so the
                // final block hides everything again.
                boolean isAllCompleted = true;
                boolean isContainExistEntry = false;
                boolean isSomeDownloading = false;
                int totalProgress = 0;
                int numItems = 0;

                // For each child, only the first status with its id counts, because of the break
                // below.
                while (collectionVidsItr.hasNext()) {
                    LcProjectInfo childVideoInfo = collectionVidsItr.next();
                    String vid = childVideoInfo.id;

                    //now check the download list
                    Iterator<? extends DownloadStatus> downloadItemsItr = downloadItems.iterator();
                    while (downloadItemsItr.hasNext()) {
                        DownloadStatus item = downloadItemsItr.next();
                        // Objects.equals also matches when both ids are null.
                        if (Objects.equals(item.projectId, vid)) {
                            //Get Progress
                            totalProgress += item.progress;
                            numItems++;
                            //Check if it exist in the list
                            isContainExistEntry = true;

                            //Check is completed state
                            if (isAllCompleted && item.currentState == DownloadStatus.STATE_COMPLETE) {
                                isAllCompleted = true;
                            } else {
                                isAllCompleted = false;
                            }

                            if (item.currentState == DownloadStatus.STATE_DOWNLOADING) {
                                isSomeDownloading = true;
                            }
                            break;
                        }
                    }
                }
                // Complete overlay shown, kept only if at least one child had a status.
                if (isAllCompleted) {
                    mainActivityViewHolder.view_main_downloading.setVisibility(View.GONE);
                    mainActivityViewHolder.view_main_paused.setVisibility(View.GONE);
                    mainActivityViewHolder.view_main_complete.setVisibility(View.VISIBLE);
                    isDownloadingVisible = isContainExistEntry;
                } else if (numItems > 0 && isSomeDownloading) {
                    mainActivityViewHolder.view_main_downloading.setVisibility(View.VISIBLE);
                    mainActivityViewHolder.view_main_paused.setVisibility(View.GONE);
                    mainActivityViewHolder.view_main_complete.setVisibility(View.GONE);
                    //set current progress in circle progressbar (downloading or paused)
                    int totalItemProgress = totalProgress / numItems;
                    mainActivityViewHolder.progressBar_downloading.setProgress(totalItemProgress);
                    mainActivityViewHolder.tv_main_download_downloading.setText(totalItemProgress + "%");
                    isDownloadingVisible = true;
                } else {
                    // Reached only when some matched child was not complete and none was
                    // downloading, so numItems is at least one. Failed and paused children alike
                    // end up here.
                    mainActivityViewHolder.view_main_downloading.setVisibility(View.GONE);
                    mainActivityViewHolder.view_main_paused.setVisibility(View.VISIBLE);
                    mainActivityViewHolder.view_main_complete.setVisibility(View.GONE);

                    // set download progress of each video to progressBar
                    int totalItemProgress = totalProgress / numItems;
                    mainActivityViewHolder.progressBar_pause.setProgress(totalItemProgress);
                    mainActivityViewHolder.tv_main_download_paused.setText(totalItemProgress + "%");
                    isDownloadingVisible = true;
                }

            } else {
                //Not in a collection - just check the item
                for (final DownloadStatus item : downloadItems) {
                    if (Objects.equals(item.projectId, videoInfo.id)) {
                        final String id = videoInfo.id;
                        // this item is in download list
                        // set download progress of each video to progressBar
                        if (item.currentState == DownloadStatus.STATE_COMPLETE) {
                            mainActivityViewHolder.view_main_downloading.setVisibility(View.GONE);
                            mainActivityViewHolder.view_main_paused.setVisibility(View.GONE);
                            mainActivityViewHolder.view_main_complete.setVisibility(View.VISIBLE);
                            // DownloadUtil.completeDownloadView receives the ring, the complete
                            // icon, the batch and this status.
                            DownloadUtil.completeDownloadView(activity, mainActivityViewHolder.progressBar_complete, mainActivityViewHolder.iv_downloadComplete, downloadBatch, item);
                            isDownloadingVisible = true;
                        } else if (item.currentState == DownloadStatus.STATE_DOWNLOADING) {
                            mainActivityViewHolder.view_main_downloading.setVisibility(View.VISIBLE);
                            mainActivityViewHolder.view_main_paused.setVisibility(View.GONE);
                            mainActivityViewHolder.view_main_complete.setVisibility(View.GONE);

                            //set current progress in circle progressbar (downloading or paused)
                            mainActivityViewHolder.progressBar_downloading.setProgress(item.progress);
                            // set the download % text
                            if (downloadBatch != null && downloadBatch.activeProjectId != null && downloadBatch.activeProjectId.equals(id)) {
                                mainActivityViewHolder.tv_main_download_downloading.setText(item.progress + "%");
                            } else {
                                mainActivityViewHolder.tv_main_download_downloading.setText(item.progress + "%");
                            }
                            isDownloadingVisible = true;
                        } else if (item.currentState == DownloadStatus.STATE_PAUSED) {
                            mainActivityViewHolder.view_main_downloading.setVisibility(View.GONE);
                            mainActivityViewHolder.view_main_paused.setVisibility(View.VISIBLE);
                            mainActivityViewHolder.view_main_complete.setVisibility(View.GONE);

                            // set download progress of each video to progressBar
                            mainActivityViewHolder.progressBar_pause.setProgress(item.progress);
                            mainActivityViewHolder.tv_main_download_paused.setText(item.progress + "%");
                            isDownloadingVisible = true;
                        } else if (item.currentState == DownloadStatus.STATE_FAILED) {
                            // A failed download reuses the downloading overlay, but shows the
                            // failure string instead of a percentage.
                            mainActivityViewHolder.view_main_downloading.setVisibility(View.VISIBLE);
                            mainActivityViewHolder.view_main_paused.setVisibility(View.GONE);
                            mainActivityViewHolder.view_main_complete.setVisibility(View.GONE);
                            mainActivityViewHolder.progressBar_downloading.setProgress(item.progress);
                            mainActivityViewHolder.tv_main_download_downloading.setText(activity.getText(R.string.detail_download_fail));
                            isDownloadingVisible = true;
                        } else {
                            // Any other state hides all overlays and clears the paused ring.
                            // isDownloadingVisible stays false, so the final block hides them
                            // again.
                            mainActivityViewHolder.view_main_downloading.setVisibility(View.GONE);
                            mainActivityViewHolder.view_main_paused.setVisibility(View.GONE);
                            mainActivityViewHolder.view_main_complete.setVisibility(View.GONE);
                            mainActivityViewHolder.progressBar_pause.setProgress(0.0f);
                            mainActivityViewHolder.tv_main_download_paused.setText("");
                        }
                        // The downloading ring gets this status's progress whatever the state was.
                        mainActivityViewHolder.progressBar_downloading.setProgress(item.progress);
                        break;
                    }
                }
            }
        }
        if (!isDownloadingVisible) {
        /*
        if there are no items in the list OR if the item's ID is not found in the list, set all visibility to GONE
        */
            mainActivityViewHolder.view_main_downloading.setVisibility(View.GONE);
            mainActivityViewHolder.view_main_paused.setVisibility(View.GONE);
            mainActivityViewHolder.view_main_complete.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the batch and its statuses without notifying the RecyclerView; bound rows show the
     * new state only when rebound.
     */
    public void setDownloadBatch(DownloadStateModel batch) {
        this.downloadBatch = batch;
        if (this.downloadBatch == null) {
            this.downloadItems = null;
        } else {
            this.downloadItems = batch.statuses;
        }
    }

    /**
     * The first call inserts the whole list. Later calls diff the old list against the new one and
     * dispatch fine-grained changes.
     */
    public void setProjects(final ArrayList<LcProjectInfo> updatedProjects, RecyclerView recyclerview) {
        //First set of projects
        if (this.projects == null) {
            // updatedProjects must be non-null on this first call, or size() below throws.
            this.projects = updatedProjects;
            notifyItemRangeInserted(0, updatedProjects.size());
            return;
        } else {
            // The diff is calculated before projects is replaced and dispatched after. That way
            // the adapter count already matches the new list when the RecyclerView handles the
            // notifications.
            ListMainDiffCallback diffCallback = new ListMainDiffCallback(this, updatedProjects);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback);
            this.projects = updatedProjects;
            ListMainUpdateCallback updateCallback = new ListMainUpdateCallback(this);
            updateCallback.adapter = this;
            // ListMainUpdateCallback records firstInsertedPosition while receiving the updates,
            // and the scroll check below reads it.
            result.dispatchUpdatesTo(updateCallback);
            if (recyclerview != null) {
                int position = -1;
                RecyclerView.LayoutManager lm = recyclerview.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so it must be tested first. Any
                // other layout manager leaves position at -1 and never scrolls.
                if (lm instanceof android.support.v7.widget.GridLayoutManager) {
                    position = ((android.support.v7.widget.GridLayoutManager) lm).findFirstVisibleItemPosition();
                } else if (lm instanceof android.support.v7.widget.LinearLayoutManager) {
                    position = ((android.support.v7.widget.LinearLayoutManager) lm).findFirstVisibleItemPosition();
                }
                // Scrolls to the top only when the user was already at row 0 and the update
                // inserted at position 0, so new items appear without moving a user who had
                // scrolled away.
                if (position == 0 && updateCallback.firstInsertedPosition == 0) {
                    //Scroll to top
                    recyclerview.smoothScrollToPosition(updateCallback.firstInsertedPosition);
                }
            }
        }
    }

    /**
     * Holds one row's views plus its live countdown timer. Rows are recycled, so every bind must
     * reset whatever an earlier item changed.
     */
    public static class MainActivityViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set only for live items and cancelled before a new one starts on the same holder.
         */
        CountDownTimer countDownTimer;
        @BindView(R.id.view_click_content)
        View view_click_content;
        @BindView(R.id.main_progress_container_downloading)
        View view_main_downloading;
        @BindView(R.id.main_progress_container_pause)
        View view_main_paused;
        @BindView(R.id.main_progress_container_complete)
        View view_main_complete;
        @BindView(R.id.collection_right_arrow)
        ImageView iv_collection_right_arrow;
        @BindView(R.id.collection_icon)
        ImageView collection_icon;
        @BindView(R.id.iv_duration)
        ImageView iv_duration;
        @BindView(R.id.collection_mask)
        ImageView collection_mask;
        @BindView(R.id.video_info_corner)
        LinearLayout video_info_corner;
        @BindView(R.id.main_download_complete)
        ImageView iv_downloadComplete;
        @BindView(R.id.iv_live)
        ImageView iv_live;
        @BindView(R.id.vt_timer)
        TextView vt_timer;
        @BindView(R.id.timer_hour)
        TextView tv_hour;
        @BindView(R.id.timer_day)
        TextView tv_day;
        @BindView(R.id.timer_min)
        TextView tv_min;
        @BindView(R.id.timer_sec)
        TextView tv_sec;
        @BindView(R.id.gl_timer)
        View gl_timer;
        @BindView(R.id.iv_image)
        ImageView iv_photo;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_duration)
        TextView tv_duration;
        @BindView(R.id.iv_draft)
        ImageView iv_draft;
        @BindView(R.id.iv_geoblock)
        ImageView iv_geoblock;
        /**
         * Bound for both layouts, so both must contain these ids.
         */
        @BindView(R.id.ll_freetier_parent)
        LinearLayout ll_freetier_parent;
        @BindView(R.id.tv_freetier_description)
        TextView tv_freetier_description;
        @BindView(R.id.custom_progressBar_main_downloading)
        CircleProgressBar progressBar_downloading;
        @BindView(R.id.custom_progressBar_main_pause)
        CircleProgressBar progressBar_pause;
        @BindView(R.id.custom_progressBar_main_complete)
        CircleProgressBar progressBar_complete;
        @BindView(R.id.tv_main_download_percentage_downloading)
        TextView tv_main_download_downloading;
        @BindView(R.id.tv_main_paused_percentage)
        TextView tv_main_download_paused;

        public MainActivityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fills the holder's view fields from source by id, and clears them in unbind. The required
     * lookups fail when an id is missing or the view has the wrong type.
     */
    public static class MainActivityViewHolder_ViewBinding implements Unbinder {
        private ListMainAdapter.MainActivityViewHolder holder;

        /**
         * Must run on the UI thread, like any view lookup.
         */
        @UiThread
        public MainActivityViewHolder_ViewBinding(ListMainAdapter.MainActivityViewHolder holder, View source) {
            this.holder = holder;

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
            holder.gl_timer = Utils.findRequiredView(source, R.id.gl_timer, "field 'gl_timer'");
            holder.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
            holder.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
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
            ListMainAdapter.MainActivityViewHolder target = this.holder;
            // A second unbind throws instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Dropping the holder reference first makes any later unbind call hit the check above.
            this.holder = null;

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
}
