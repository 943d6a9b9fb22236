package com.pelrenex.shai.app.update;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.pelrenex.shai.model.AvailableVersion;

/**
 * Loader that loads latest available version in the background and displays
 * the results.
 */
public class AvailableVersionLoader extends AsyncTaskLoader<AvailableVersion> {

    /* *********************************************** */
    /* CONSTRUCTORS ******************************** */
    /* *********************************************** */

    public AvailableVersionLoader(Context context) {
        super(context);
    }

    /* ******************************************** */
    /* AsyncTaskLoader IMPLEMENTATION ************ */
    /* ******************************************** */

    @Override
    protected void onStartLoading() {
        // Reloads on every start and keeps no cached result, so each start runs a fresh check.
        // UpdateManager's stored check time limits how often the server is actually asked.
        forceLoad();
    }

    /**
     * Called on a worker thread to perform the actual load and to return
     * the result of the load operation.
     *
     * @return The result of the load operation.
     */
    @Override
    public AvailableVersion loadInBackground() {
        // UpdateManager's constructor and getAvailableVersion are marked as worker-thread work,
        // which is why they run here.
        UpdateManager updateManager = new UpdateManager(getContext());
        return updateManager.getAvailableVersion();
    }
}
