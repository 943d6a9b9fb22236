package com.pelrenex.shai.app.update;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.databinding.FragmentUpdateBinding;
import com.pelrenex.shai.model.AvailableVersion;

/**
 * Fragment that manages and displays dialog to update.
 */
public class UpdateFragment extends ContentFragment {

    /* *********************************************** */
    /* CONSTANTS *********************************** */
    /* *********************************************** */

    private static final String TAG = UpdateFragment.class.getSimpleName();

    /**
     * This is the only loader the fragment runs; initLoader and restartLoader below both use this
     * id.
     */
    private static final int LOADER_ID_INIT_UPDATE_MANAGER = 0;

    /* *********************************************** */
    /* FIELDS ************************************** */
    /* *********************************************** */

    private FragmentUpdateBinding mBinding;

    /**
     * Never null once onCreate returns.
     */
    private AvailableVersion mAvailableVersion;
    /**
     * Null until the loader delivers and again after the loader resets. Read it only after
     * onLoadFinished.
     */
    private UpdateManager mUpdateManager = null;
    private final InitUpdateManagerCallbacks mInitUpdateManagerCallbacks = new InitUpdateManagerCallbacks();

    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays live for the fragment's
     * whole life, including while stopped.
     */
    private DownloadFailedReceiver mDownloadFailedReceiver = null;
    /**
     * UpdateManager sends this action only to this app's own package.
     */
    private final IntentFilter mDownloadFailedFilter = new IntentFilter(UpdateManager.ACTION_DOWNLOAD_FAILED);

    /* *********************************************** */
    /* Fragment IMPLEMENTATION ********************** */
    /* *********************************************** */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        mAvailableVersion = AvailableVersion.asAvailableVersion(extras);
        // The arguments must come from UpdateActivity.createIntent. Without version information
        // the screen cannot be bound, so creation fails at once.
        if (mAvailableVersion == null) {
            throw new IllegalArgumentException("Activity requires version information within calling intent as extras!");
        }

        mDownloadFailedReceiver = new DownloadFailedReceiver();
        // Registered on the activity, so unregistering in onDestroy must go through the same
        // activity.
        getActivity().registerReceiver(mDownloadFailedReceiver, mDownloadFailedFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_update, container, false);
        mBinding.setAvailableVersion(mAvailableVersion);

        mBinding.buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update button opens the store listing for this package; it does not call
                // UpdateManager.download.
                downloadVersion(getActivity().getPackageName());
            }
        });
        mBinding.buttonSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipVersion();
            }
        });

        View rootView = mBinding.getRoot();
        setManageContentView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fresh start reuses any loader with this id. After a restore, the loader is restarted
        // so a new UpdateManager reads the current download state.
        if (savedInstanceState == null) {
            getLoaderManager().initLoader(LOADER_ID_INIT_UPDATE_MANAGER, null, mInitUpdateManagerCallbacks);
        }
        else {
            getLoaderManager().restartLoader(LOADER_ID_INIT_UPDATE_MANAGER, null, mInitUpdateManagerCallbacks);
        }
    }

    @Override
    public void onDestroy() {
        // Must run before super.onDestroy, while getActivity() still returns the activity the
        // receiver was registered on.
        getActivity().unregisterReceiver(mDownloadFailedReceiver);
        mDownloadFailedReceiver = null;

        super.onDestroy();
    }

    /* *********************************************** */
    /* PRIVATE FUNCTIONS *************************** */
    /* *********************************************** */

    private void skipVersion() {
        // The activity finishes after starting the main screen, so back navigation does not return
        // to this prompt.
        getNavigationManager().startMainContentActivity();
        getActivity().finish();
    }

    private void downloadVersion(String appPackageName){
        try {
            // Tries the store app first. If no activity handles the market scheme, it falls back
            // to the web listing for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /* *********************************************** */
    /* BroadcastReceiver *************************** */
    /* *********************************************** */

    private class DownloadFailedReceiver extends BroadcastReceiver {
        /**
         * This method is called when the BroadcastReceiver is receiving an Intent
         * broadcast.  During this time you can use the other methods on
         * BroadcastReceiver to view/modify the current result values.  This method
         * is always called within the main thread of its process, unless you
         * explicitly asked for it to be scheduled on a different thread using
         * {@link android.content.Context#registerReceiver(android.content.BroadcastReceiver, android.content.IntentFilter, String, android.os.Handler)}. When it runs on the main
         * thread you should
         * never perform long-running operations in it (there is a timeout of
         * 10 seconds that the system allows before considering the receiver to
         * be blocked and a candidate to be killed). You cannot launch a popup dialog
         * in your implementation of onReceive().
         * <p/>
         * <p><b>If this BroadcastReceiver was launched through a <receiver> tag,</b>
         * then the object is no longer alive after returning from this
         * function.  This means you should not perform any operations that
         * return a result to you asynchronously.  If you need to perform any
         * follow up background work, schedule a {@link android.app.job.JobService} with
         * {@link android.app.job.JobScheduler}.
         * <p/>
         * <p>If you wish to interact with a service that is already running, you can use
         * {@link #peekService}.
         * <p/>
         * <p>The Intent filters used in {@link android.content.Context#registerReceiver}
         * and in application manifests are <em>not</em> guaranteed to be exclusive. They
         * are hints to the operating system about how to find suitable recipients. It is
         * possible for senders to force delivery to specific recipients, bypassing filter
         * resolution.  For this reason, {@link #onReceive(Context, Intent) onReceive()}
         * implementations should respond only to known actions, ignoring any unexpected
         * Intents that they may receive.
         *
         * @param context The Context in which the receiver is running.
         * @param intent  The Intent being received.
         * @see android.content.BroadcastReceiver
         * @see android.content.Context#registerReceiver
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the failure action. showContent replaces the loading indicator shown
            // while a download was in progress.
            if (UpdateManager.ACTION_DOWNLOAD_FAILED.equalsIgnoreCase(intent.getAction())) {
                showContent();
            }
        }
    }

    /* *********************************************** */
    /* InitUpdateManagerLoader ********************* */
    /* *********************************************** */

    public static class InitUpdateManagerLoader extends AsyncTaskLoader<UpdateManager> {

        /* *********************************************** */
        /* CONSTRUCTORS ******************************** */
        /* *********************************************** */

        public InitUpdateManagerLoader(Context context) {
            // The class is static so the loader holds no reference to the fragment. The manager is
            // built with the application context so it can outlive the activity.
            super(context);
        }

        /* ******************************************** */
        /* AsyncTaskLoader IMPLEMENTATION ************ */
        /* ******************************************** */

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        /**
         * Called on a worker thread to perform the actual load and to return
         * the result of the load operation.
         *
         * @return The result of the load operation.
         */
        @Override
        public UpdateManager loadInBackground() {
            // Never returns null, so onLoadFinished can use the result directly.
            return new UpdateManager(getContext().getApplicationContext());
        }
    }

    /* *********************************************** */
    /* InitUpdateManagerCallbacks ****************** */
    /* *********************************************** */

    private class InitUpdateManagerCallbacks implements LoaderManager.LoaderCallbacks<UpdateManager> {

        /**
         * Instantiate and return a new Loader for the given ID.
         *
         * @param id   The ID whose loader is to be created.
         * @param args Any arguments supplied by the caller.
         * @return Return a new Loader instance that is ready to start loading.
         */
        @Override
        public Loader<UpdateManager> onCreateLoader(int id, Bundle args) {
            return new InitUpdateManagerLoader(getActivity());
        }

        /**
         * Called when a previously created loader has finished its load.  Note
         * that normally an application is <em>not</em> allowed to commit fragment
         * transactions while in this call, since it can happen after an
         * activity's state is saved.  See {@link FragmentManager#beginTransaction()
         * FragmentManager.openTransaction()} for further discussion on this.
         * <p/>
         * <p>This function is guaranteed to be called prior to the release of
         * the last data that was supplied for this Loader.  At this point
         * you should remove all use of the old data (since it will be released
         * soon), but should not do your own release of the data since its Loader
         * owns it and will take care of that.  The Loader will take care of
         * management of its data so you don't have to.  In particular:
         * <p/>
         * <ul>
         * <li> <p>The Loader will monitor for changes to the data, and report
         * them to you through new calls here.  You should not monitor the
         * data yourself.  For example, if the data is a {@link Cursor}
         * and you place it in a {@link CursorAdapter}, use
         * the {@link CursorAdapter#CursorAdapter(Context,
         * Cursor, int)} constructor <em>without</em> passing
         * in either {@link CursorAdapter#FLAG_AUTO_REQUERY}
         * or {@link CursorAdapter#FLAG_REGISTER_CONTENT_OBSERVER}
         * (that is, use 0 for the flags argument).  This prevents the CursorAdapter
         * from doing its own observing of the Cursor, which is not needed since
         * when a change happens you will get a new Cursor throw another call
         * here.
         * <li> The Loader will release the data once it knows the application
         * is no longer using it.  For example, if the data is
         * a {@link Cursor} from a {@link CursorLoader},
         * you should not call close() on it yourself.  If the Cursor is being placed in a
         * {@link CursorAdapter}, you should use the
         * {@link CursorAdapter#swapCursor(Cursor)}
         * method so that the old Cursor is not closed.
         * </ul>
         *
         * @param loader The Loader that has finished.
         * @param data   The data generated by the Loader.
         */
        @Override
        public void onLoadFinished(Loader<UpdateManager> loader, UpdateManager data) {
            mUpdateManager = data;
            // A stored download id means an earlier download has not completed yet, so the screen
            // opens in its loading state.
            if (mUpdateManager.isDownloading()) {
                showLoadingIndicator();
            }
        }

        /**
         * Called when a previously created loader is being reset, thus making its data unavailable.
         * The application should at this point remove any references it has to the Loader's data.
         *
         * @param loader The Loader that is being reset.
         */
        @Override
        public void onLoaderReset(Loader<UpdateManager> loader) {
            // Drops the reference so a manager from a reset loader is not used again.
            mUpdateManager = null;
        }
    }

}
