/*
 * Shows the user's downloads in a list and lets them pause, resume or delete all of them from an
 * overflow popup. Two sources feed the same updateList method: a LiveData observer registered in
 * onCreate, and a one-shot fetch started on every onStart. updateList switches the empty view and
 * passes either the model or null to the adapter. The bulk menu actions read the adapter's current
 * downloadItems and hand each project id to DownloadOperations. If the shared item list is missing
 * or empty when the activity is created, it hands off to MainActivity.
 */
package com.obvirio.liquidcinemasdk;

import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.obvirio.liquidcinemasdk.callback.ModelGetLcDownloadStateCallback;
import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadOperations;
import com.obvirio.liquidcinemasdk.downloadManager.DownloadUtil;
import com.obvirio.liquidcinemasdk.downloadManager.database.entity.DownloadStatus;
import com.obvirio.liquidcinemasdk.downloadManager.viewmodel.DownloadStateViewModel;
import com.liquidcinemavr.arte360daydream.R;

public class MyDownloadActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Package-private and assigned in onCreate. updateList tolerates null here, but the menu
     * handlers dereference it directly.
     */
    MyDownloadAdapter adapter;
    /**
     * Used as the tag passed to DownloadOperations.logFetchStatus.
     */
    private final String className = getClass().getSimpleName();
    /**
     * Returned by getLifecycle. Because LiveData.observe(this, ...) binds to the owner's
     * lifecycle, whether the observer gets updates depends on this registry's state.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not return from onCreate. The layout, listeners and observer below are
        // still set up before the activity is torn down, while MainActivity is started in its
        // place.
        if (ConstantLc.mLinearItems == null || ConstantLc.mLinearItems.size() == 0) {
            finish();
            Intent switchActivityIntent = new Intent(this, MainActivity.class);
            startActivity(switchActivityIntent);
        }
        setContentView(R.layout.activity_mydownload);

        emptyView = findViewById(R.id.mydownload_empty);

        ImageView moreActionsBtn = (ImageView) findViewById(R.id.more_actions_btn);
        Toolbar actionToolbar = (Toolbar) findViewById(R.id.toolbar);
        actionToolbar.setTitle(getString(R.string.nav_title_mydownloads));
        actionToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        actionToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        moreActionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu detailPopUp = new PopupMenu(new ContextThemeWrapper(MyDownloadActivity.this, R.style.Theme_MyDownloadPopupMenu), view, Gravity.END, R.attr.actionOverflowMenuStyle, 0);
                detailPopUp.setOnMenuItemClickListener(MyDownloadActivity.this);
                detailPopUp.getMenuInflater().inflate(R.menu.menu_download_detail_activity, detailPopUp.getMenu());
                detailPopUp.show();
            }
        });

        RecyclerView downloadList = (RecyclerView) findViewById(R.id.download_list);
        downloadList.setLayoutManager(new LinearLayoutManager(this));
        // The cast assumes the list's default animator is a SimpleItemAnimator, and throws
        // ClassCastException otherwise. The animator is then removed entirely, so item changes
        // redraw without animation.
        final SimpleItemAnimator itemAnimator = (SimpleItemAnimator) downloadList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        downloadList.setItemAnimator(null);
        adapter = new MyDownloadAdapter((MyDownloadActivity) this);
        downloadList.setAdapter(adapter);

        DownloadOperations.logFetchStatus(this, className);

        // Starts visible so the screen reads as empty until updateList receives a non-empty model.
        emptyView.setVisibility(View.VISIBLE);
        // Creates or retrieves this activity's view model instance. The LiveData itself is read
        // through a static accessor rather than from that instance.
        ViewModelProviders.of(this).get(DownloadStateViewModel.class);
        final LiveData<DownloadStateModel> downloadStateModels = DownloadStateViewModel.getStateLiveData();

        downloadStateModels.observe(this, new Observer<DownloadStateModel>() {
            @Override
            public void onChanged(@Nullable DownloadStateModel stateModel) {
                updateList(stateModel);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, including returns from other screens. The list is therefore
        // refreshed from a direct fetch even when the LiveData has not emitted anything new.
        DownloadUtil.getAllDownloadStates(new ModelGetLcDownloadStateCallback() {
            @Override
            public void onLoad(DownloadStateModel stateModel) {
                updateList(stateModel);
            }
        });

    }

    @MainThread
    final void updateList(@Nullable DownloadStateModel downloadStateModel) {
        // The list counts as empty when the model is null, its statuses list is null, or it has no
        // entries. In all three cases the adapter receives null.
        if (downloadStateModel != null && downloadStateModel.statuses != null && downloadStateModel.statuses.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
            if (adapter != null)
                adapter.updateDownloadState(downloadStateModel);
        } else {
            //empty view
            emptyView.setVisibility(View.VISIBLE);
            if (adapter != null)
                adapter.updateDownloadState((DownloadStateModel) null);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.detail_item_pause_all:
                DownloadOperations.pauseAllDownloads(this);
                return true;
            case R.id.detail_item_resume_all:
                // Only items in STATE_PAUSED are resumed, and items in any other state are left
                // alone. The loop reads the adapter's snapshot as of the last updateList call.
                for (DownloadStatus currDownloadItem : adapter.downloadItems) {
                    if (currDownloadItem.currentState == DownloadStatus.STATE_PAUSED) {
                        DownloadOperations.resumeDownload(this, currDownloadItem.projectId);
                    }
                }
                return true;
            case R.id.detail_item_view_deleteall:
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AlertDialog));
                builder.setMessage(getString(R.string.text_mydownload_download_delete_all_msg));
                // With cancelable false, back presses and touches outside the dialog do not close
                // it. Only the Yes and No buttons dismiss it.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // CASE 1: PAUSE ALL before deleting
                                DownloadOperations.pauseAllDownloads(MyDownloadActivity.this);
                                // CASE 2: Start Deleting all
                                // Backwards, since each delete removes its status from this same list.
                                for (int i = adapter.downloadItems.size() - 1; i >= 0; i--) {
                                    DownloadOperations.deleteDownload(MyDownloadActivity.this, adapter.downloadItems.get(i).projectId);
                                }
                                dialog.cancel();
                            }
                        });
                builder.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
                return true;
        }
        // Any id not matched above is passed to the activity's options handling, and its boolean
        // result tells the popup whether the click was consumed.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Public with a single View parameter, which fits an onClick attribute in a layout. This
     * activity is not finished, so it stays on the back stack below MainActivity.
     */
    public void goToMain(View view) {
        Intent switchActivityIntent = new Intent(this, MainActivity.class);
        startActivity(switchActivityIntent);
    }

    /**
     * Overrides the lifecycle that AppCompatActivity would supply, so every owner-bound observer
     * registered with this activity follows lifecycleRegistry instead.
     */
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
