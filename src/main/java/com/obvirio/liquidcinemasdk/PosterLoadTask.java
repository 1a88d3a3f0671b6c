/*
 * Resolves poster images for the projects of the current menu page in the background, then passes
 * their ids back to VideoSixGridActivity on the main thread. The menu state is read from native
 * code once, in the constructor, and both doInBackground and onPostExecute use that snapshot.
 * After the page is processed, the task waits briefly for the grid to become ready and flags a
 * pending refresh if it is not.
 */
package com.obvirio.liquidcinemasdk;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;

import java.io.File;
import java.util.ArrayList;

/** 用于加载项目海报的 AsyncTask.*/
@SuppressLint("StaticFieldLeak") public final class PosterLoadTask extends AsyncTask {
    /** 菜单状态.*/
    private int menuState;
    /** 从中创建此任务的活动.*/
    private VideoSixGridActivity activity;
    /** 已处理项目的 ID.*/
    private ArrayList<String> projectIds = new ArrayList<>();
    /** 是否强制重新加载海报.*/
    private boolean forceUpdate;
    /** 指示我们是否允许远程图像下载.*/
    private boolean useFallback;
    /** 页面索引.*/
    private int pageIndex;

    public PosterLoadTask(final VideoSixGridActivity entryActivity,
                          final boolean forceUpdate,
                          final boolean useFallback) {
        this.activity = entryActivity;
        this.forceUpdate = forceUpdate;
        this.useFallback = useFallback;
        menuState = MainJNI.GetMenuState(activity.appPtr());
    }

    /**
     * Polls every 100 ms while the grid state exists and is not ready. It gives up after 17 sleeps
     * (t runs 0 to 16), roughly 1.7 seconds, and an interrupted sleep is ignored.
     */
    private void waitForActivityReady() {
        int t = 0;
        while (activity.gridState != null && !activity.gridState.ready) {
            try {
                Thread.sleep(100);
            } catch (Exception ignored) {
            }
            if (t > 15) {
                break;
            }
            t++;
        }
    }

    /**
     * Sets posterPath with this precedence. With no URL, any existing path is kept, else the
     * placeholder is used. Without forceUpdate, an existing non-placeholder path is kept. An
     * absolute path to an existing file is used as is. Otherwise the image is downloaded, and
     * posterPath takes whatever the download returns, which may be null.
     */
    private void loadPoster(final LcProjectInfo project) {
        final String noPoster = FileUtils.getStorageDirectory(activity)
                + "/resources/lc_no_poster.png";
        String filePath = project.posterUrls;
        if (TextUtils.isEmpty(filePath)) {
            if (TextUtils.isEmpty(project.posterPath)) {
                project.posterPath = noPoster;
            }
            return;
        }
        if (!forceUpdate) {
            if (!TextUtils.isEmpty(project.posterPath) && !project.posterPath.equals(noPoster)) {
                return;
            }
        }
        File poster = null;
        if (filePath.startsWith("/")) {
            poster = new File(filePath);
        }
        if (poster != null && poster.exists()) {
            project.posterPath = poster.getAbsolutePath();
            return;
        }
        String downloaded = AppUtils.downloadImageSkipCache(activity, filePath);
        if (downloaded == null) {
            if (useFallback) {
                downloaded = AppUtils.downloadImageFromUrl(activity, filePath);
            }
        }
        project.posterPath = downloaded;
    }

    @Override
    protected void onPostExecute(final Object o) {
        activity.onPostersLoaded(forceUpdate, projectIds, menuState);
    }

    @Override
    protected Object doInBackground(final Object[] objects) {
        pageIndex = activity.getPageIndex(menuState);
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        boolean isLoading = activity.isLoading;
        ArrayList<LcProjectInfo> data2 = activity.getProjectList();
        if (menuState != 2) {
            // Covers the six slots of the page, e.g. pageIndex 2 gives indices 12 to 17, stopping
            // early at the end of the list.
            for (int i = pageIndex * 6;
                 i < pageIndex * 6 + 6;
                 i++) {
                isLoading = activity.isLoading;
                if (i >= data2.size()) {
                    break;
                }
                LcProjectInfo project = data2.get(i);
                Log.e("SixGridActivity",
                        "update poster: " + project.titles);
                loadPoster(project);
                // Projects whose state is 2 still get their poster and have their id recorded, but
                // are not passed to updateProjectInfo.
                if (data2.get(i).state != 2) {
                    activity.updateProjectInfo(project, null, false);
                }
                projectIds.add(project.id);
            }
        } else {
            // In menu state 2 the page index is used directly as a list index, so one project is
            // handled per page.
            LcProjectInfo project = data2.get(pageIndex);
            Log.e("SixGridActivity",
                    "update poster: " + project.titles);
            loadPoster(project);
            activity.updateProjectInfo(project, null, false);
            projectIds.add(project.id);
        }
        waitForActivityReady();
        // If the grid is still not ready after the wait, an update is marked as pending and a
        // refresh is requested.
        if (activity.gridState != null && !activity.gridState.ready) {
            activity.gridState.pendingUpdate = true;
            activity.refreshGrid(false);
        }
        return null;
    }
}
