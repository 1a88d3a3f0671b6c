package com.obvirio.liquidcinemasdk.downloadManager.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.util.Log;

import com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel;
import com.obvirio.liquidcinemasdk.downloadManager.database.DatabaseCreator;

import java.util.ArrayList;

/**
 * All state is static, so every instance of this view model shares one live data object.
 */
public class DownloadStateViewModel extends AndroidViewModel {

    private static Object lock = new Object();
    private static String tag = "StateViewModel";
    private static MutableLiveData<DownloadStateModel> stateLiveData;

    public DownloadStateViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * returns live data holding the list of completed downloads and the list of active downloads.
     * checkout {@link com.obvirio.liquidcinemasdk.downloadManager.model.DownloadStateModel} for more details
     */
    public static LiveData<DownloadStateModel> getStateLiveData() {
        // Lazily creates the shared live data under the lock so only one thread creates it and
        // starts the load.
        synchronized (lock) {
            if (stateLiveData == null) {
                stateLiveData = new MutableLiveData<>();

                initState();
            }
            return stateLiveData;
        }
    }

    /**
     * returns state synchronously
     */
    public static DownloadStateModel getState() {
        synchronized (lock) {
            if (stateLiveData == null) {
                // The inner check repeats the outer one under the same lock already held, so it
                // adds nothing.
                synchronized (lock) {
                    if (stateLiveData == null) {
                        stateLiveData = new MutableLiveData<>();

                        initState();
                    }
                }
            }
            return stateLiveData.getValue();
        }
    }

    /**
     * Must be called with the lock held and after the live data exists. Because setValue is used,
     * the first call has to happen on the main thread.
     */
    private static void initState() {
        // Publishes empty lists before the background load starts, so readers never see null
        // lists.
        if (stateLiveData.getValue() == null) {
            DownloadStateModel model = new DownloadStateModel();
            //start with empty lists so readers never get null
            model.statuses = new ArrayList<>();
            model.downloads = new ArrayList<>();
            stateLiveData.setValue(model);
        }
        // The database is read off the calling thread. The results replace the lists on the shared
        // model, and the model is posted again so observers (the project lists) bind them.
        new Thread(() -> {
            try {
                DownloadStateModel curState = stateLiveData.getValue();

                if (curState != null) {
                    DatabaseCreator databaseCreator = DatabaseCreator.getInstance();

                    curState.statuses = databaseCreator.getDatabase().downloadStatusDao()
                            .getAll();

                    curState.downloads = databaseCreator.getDatabase().downloadDao()
                            .getAll();
                    stateLiveData.postValue(curState);
                }

            } catch (Exception e) {
                // A failed load is only logged, and the state keeps its empty lists.
                Log.e(tag, "initDownloadStateModel() error: " + e.getMessage());
            }
        }).start();
    }

    /**
     * clears both download lists, the progress and the current status
     */
    public static void reset() {
        // Does nothing until the live data has been created. It is not synchronized and uses
        // setValue, so it has to be called on the main thread.
        if (stateLiveData != null) {
            DownloadStateModel model = stateLiveData.getValue();

            //replace the lists with empty ones instead of null
            model.downloads = new ArrayList<>();
            model.statuses = new ArrayList<>();
            model.activeId = 0;
            model.activeProjectId = null;

            // Sets the same model instance again so observers are notified of the cleared fields.
            stateLiveData.setValue(model);
        }
    }

    /**
     * updates the state.
     */
    public static void setState(DownloadStateModel state) {
        try {
            // A state set before the live data exists is dropped instead of creating it.
            if (stateLiveData != null) {
                stateLiveData.setValue(state);
            }
        } catch (Exception e) {
            // setValue throws when called off the main thread, and that error is only logged here.
            Log.e(tag, "setLcDownloadStateModel() error: +  " + e.getMessage());
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Log.d(tag, "on cleared called");
    }
}
