/*
 * Refreshes questions, then decides what to tell the caller. startService skips the start when
 * Services.isRunning reports the service already running. Otherwise it starts the service, in the
 * foreground from Android O on, and onCreate creates the quiet channel and calls startForeground.
 * onHandleIntent runs QuestionsOperation, then queries open questions, meaning unanswered and not
 * yet expired, from the content provider. A push-triggered start answers with a success or failure
 * local broadcast; any other start opens the app's question list when open questions exist.
 */
package com.pelrenex.shai.app.sync;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.pelrenex.core.app.Services;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.operation.QuestionsOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.util.Date;

public class SyncQuestionsService extends IntentService {
    private static final String TAG = SyncQuestionsService.class.getSimpleName();

    /**
     * Only the row count of the query is used, not these column values.
     */
    private static final String[] PROJECTION = {"content_id", "is_answered", "expired_at"};

    /**
     * getQuestionsCursor fills the two placeholders with the answered flag and a time in
     * milliseconds.
     */
    private static final String SELECTION = "is_answered=? and expired_at>?";

    public SyncQuestionsService() {
        super(TAG);
    }

    public static final void startService(Context context, boolean fromPush) {
        Intent intent = new Intent(context, SyncQuestionsService.class);
        intent.putExtra("fromPush", fromPush);

        // A start made while the service runs is dropped, so its fromPush value is never seen.
        if (Services.isRunning(context, intent)) {

            Logger.d(TAG, "Service already running.");

        }
        else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_ID = getString(R.string.background_updates_channel_id);

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.background_updates_channel_title),
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setShowBadge(false);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("").setSound(null).build();

            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Logger.i(TAG, "Syncing questions...");

        // Defaults to false, so an intent without the extra is handled as a start that did not
        // come from a push.
        boolean fromPush = intent.getBooleanExtra("fromPush", false);

        try {
            new QuestionsOperation(this)
                    .execute(null);

        }
        catch (OperationException e) {
            Logger.e(TAG, "Syncing questions... FAILED");
            Logger.e(TAG, e.getMessage());
            // This failure broadcast goes out whatever fromPush is, and the code still goes on to
            // query stored questions below.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.chabad.pas.actions.EVENT_SYNC_QUESTIONS_FAILED"));
        }

        // Runs even after a failed sync, so the result reflects whatever questions are already
        // stored.
        Cursor cursor = getQuestionsCursor();

        // Three outcomes follow: no rows, one or more rows, or a null cursor, which the inner else
        // handles.
        if (cursor != null && cursor.getCount() == 0) {
            Logger.i(TAG, "Syncing questions... NO QUESTIONS");
            cursor.close();
            // A push caller waits for the outcome; it reads no open question as an expired one.
            if (fromPush) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.chabad.pas.actions.EVENT_SYNC_QUESTIONS_SUCCESS"));
            }
        }
        else {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                if (!fromPush) {
                    try {
                        // Limited to this app's package and the question-list MIME type so one of
                        // its own activities opens; NEW_TASK is required because a service, not an
                        // activity, starts it.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setPackage(getPackageName());
                        i.setDataAndTypeAndNormalize(ContentContract.Question.CONTENT_URI, "vnd.android.cursor.dir/vnd.shai.question");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // Without a matching activity the open is only logged, and the sync still
                        // ends as done.
                        Logger.d(TAG, "questions activity not found.. ");
                    }
                } else {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.chabad.pas.actions.EVENT_SYNC_QUESTIONS_SUCCESS"));
                }

                Logger.i(TAG, "Syncing questions... DONE");
            } else {
                // A null cursor means the query returned nothing usable; push callers get a
                // failure broadcast, while other callers get nothing.
                if (fromPush) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.chabad.pas.actions.EVENT_SYNC_QUESTIONS_FAILED"));
                }
                Logger.i(TAG, "Syncing questions... FAILED");
            }
        }
    }

    /**
     * Selection args are "0" for is_answered and the current time in epoch milliseconds, so a row
     * with expired_at one millisecond in the past is excluded. The caller closes the cursor.
     */
    private Cursor getQuestionsCursor() {
        // unanswered questions that have not expired yet
        String[] selectionArgs = {String.valueOf(0), String.valueOf(new Date().getTime())};
        return getContentResolver().query(ContentContract.Question.CONTENT_URI, PROJECTION, SELECTION, selectionArgs, null);
    }
}
