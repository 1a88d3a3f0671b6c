/*
 * Worker thread that posts one heatmap sample as a form query to a fixed endpoint. The query is
 * built in a strict order, and each step depends on the one before it. Team, project and branch
 * ids and the API base must all be non-empty, and time, hrot, vrot and count must be present too.
 * Otherwise the thread ends without sending anything. Exceptions are logged and not rethrown.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

final class HeatmapSendThread extends Thread {
    private Activity activity;
    private String branchId;
    private String count;
    private String hrot;
    private boolean initialProject;
    private String projectId;
    private String teamId;
    private String time;
    private String vr;
    private String vrot;
    private int version;

    /**
     * The threadName names the Thread. The remaining values are kept as given for run.
     */
    HeatmapSendThread(String threadName, int version, String teamId, String projectId, String branchId, boolean isInitialProject, String time, String hrot, String vrot, String count, String vr, Activity activity)
    {
        super(threadName);
        this.version = version;
        this.teamId = teamId;
        this.projectId = projectId;
        this.branchId = branchId;
        this.initialProject = isInitialProject;
        this.time = time;
        this.hrot = hrot;
        this.vrot = vrot;
        this.count = count;
        this.vr = vr;
        this.activity = activity;
    }

    public final void run()
    {
        try
        {
            // Values are appended as they are, with no URL encoding, so each one must already be
            // safe to use in a query.
            String query = "version=" + this.version;
            if (!TextUtils.isEmpty(this.teamId))
            {
                query = query + "&team_id=" + this.teamId;
                if (!TextUtils.isEmpty(this.projectId))
                {
                    query = query + "&project_id=" + this.projectId;
                    if (!TextUtils.isEmpty(this.branchId))
                    {
                        query = query + "&branch_id=" + this.branchId;
                        if (!TextUtils.isEmpty(ConstantLc.JSON_LOCATION_BASE))
                        {
                            // A trailing slash on the API base is removed, so "base/" is sent as
                            // "base".
                            query = query + "&api=" + (ConstantLc.JSON_LOCATION_BASE.endsWith("/") ? ConstantLc.JSON_LOCATION_BASE.substring(0, ConstantLc.JSON_LOCATION_BASE.length() - 1) : ConstantLc.JSON_LOCATION_BASE);
                            // Only initial_project depends on the constructor flag. initial_branch
                            // and platform are always the same fixed values.
                            query = query + "&initial_project=" + (this.initialProject ? "YES" : "NO");
                            query = query + "&initial_branch=YES";
                            query = query + "&platform=DEVICE_PLATFORM_DAYDREAM";
                            // If the position data is missing, the query built so far is discarded
                            // and nothing is posted.
                            if ((!TextUtils.isEmpty(this.time)) && (!TextUtils.isEmpty(this.hrot)) && (!TextUtils.isEmpty(this.vrot)) && (!TextUtils.isEmpty(this.count)) && (!TextUtils.isEmpty(this.count)))
                            {
                                query = query + "&time=" + this.time;
                                query = query + "&hrot=" + this.hrot;
                                query = query + "&vrot=" + this.vrot;
                                query = query + "&count=" + this.count;
                                query = query + "&vr=" + this.vr;
                                String heatmapUrl = ConstantLc.server("https://webplayer.vrstudio.example/heatmap_db/cms_import.php");
                                LiquidCinemaUtils.postForm(heatmapUrl, query);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e("Util", " sendHeatmap error: " + e.getMessage());
        }
    }
}
