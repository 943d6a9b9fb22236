/*
 * Sends feedback text in the background. startService wraps the text in an intent extra, and
 * IntentService hands each intent to onHandleIntent on a worker thread, one at a time.
 * onHandleIntent runs PostFeedbackOperation and reports sending, sent or failed through toasts
 * posted to a Handler created in onCreate. onDestroy drops that handler.
 */
package com.pelrenex.shai.app.support;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.ToastMessage;
import com.pelrenex.shai.R;
import com.pelrenex.shai.operation.PostFeedbackOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class PostFeedbackService extends IntentService {

    private static final String TAG = PostFeedbackService.class.getSimpleName();

    private static final String EXTRA_FEEDBACK = "extra_feedback";

    /**
     * Created in onCreate on the main thread, so the toasts posted from the worker thread run on
     * the main looper.
     */
    private Handler mHandler;

    public static final void startService(Context context, String feedback) {
        Intent intent = new Intent(context, PostFeedbackService.class)
                .putExtra(EXTRA_FEEDBACK, feedback);
        context.startService(intent);
    }

    public PostFeedbackService() {
        // The name given to super labels the worker thread.
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.i(TAG, "Creating service...");

        mHandler = new Handler();
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "Destroying service...");

        mHandler = null;

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // An intent without extras is dropped silently, with no toast.
        if (intent != null && intent.getExtras() != null) {

            mHandler.post(new ToastMessage(this, R.string.support_sending));

            // If the extra is absent from a non-empty bundle, null is read here and still passed
            // to the operation.
            String feedback = intent.getExtras().getString(EXTRA_FEEDBACK);

            Logger.i(TAG, "Posting feedback...");
            try {
                new PostFeedbackOperation(this).execute(feedback);

                Logger.i(TAG, "Posting feedback... DONE");

                mHandler.post(new ToastMessage(this, R.string.support_sent));
            }
            catch (OperationException e) {

                // Only OperationException is caught; the failure is logged and the user sees a
                // generic failure toast.
                Logger.w(TAG, "Failed sending feedback: %s", e.getMessage());
                Logger.i(TAG, "Posting feedback... FAILED");

                mHandler.post(new ToastMessage(this, R.string.support_failed));
            }
        }
    }
}
