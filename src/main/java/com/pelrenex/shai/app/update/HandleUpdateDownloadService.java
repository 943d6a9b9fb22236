package com.pelrenex.shai.app.update;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;

public class HandleUpdateDownloadService extends IntentService {

    /* *********************************************** */
    /* FIELDS ************************************** */
    /* *********************************************** */

    private static final String TAG = HandleUpdateDownloadService.class.getSimpleName();

    private Context mContext;
    /**
     * This Handler is created while the service is constructed, which happens on the main thread,
     * so it posts to the main looper. UpdateManager sends error codes from the worker thread, and
     * the toasts are shown here. Codes other than the two below show nothing.
     */
    private final Handler mErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UpdateManager.ERROR_CAUSE_COMMUNICATION:
                    Toast.makeText(mContext, mContext.getString(R.string.update_downloading_error_communication), Toast.LENGTH_SHORT).show();
                    break;
                case UpdateManager.ERROR_CAUSE_INSTALLATION:
                    Toast.makeText(mContext, mContext.getString(R.string.update_downloading_error_installation), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /* *********************************************** */
    /* CONSTRUCTORS ******************************** */
    /* *********************************************** */

    public HandleUpdateDownloadService() {
        super(TAG);
    }

    /* *********************************************** */
    /* Service IMPLEMENTATION ********************** */
    /* *********************************************** */

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, before any intent is handled, so the Handler and UpdateManager always
        // get a non-null context.
        mContext = getApplicationContext();
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself,
     * so you should not call {@link HandleUpdateDownloadService#stopSelf}.
     *
     * @param intent The value passed to {@link android.content.Context#startService(android.content.Intent)}.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The action is checked again because the receiver copies it from the original broadcast.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equalsIgnoreCase(intent.getAction())) {
            Logger.i(TAG, "Handling new version downloaded...");
            UpdateManager updateManager = new UpdateManager(mContext);
            updateManager.handleDownloadComplete(intent, mErrorHandler);
            Logger.i(TAG, "Handling new version downloaded... DONE");
        }
    }
}
