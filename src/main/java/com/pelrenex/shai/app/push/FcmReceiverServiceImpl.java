/*
 * Handles each incoming Firebase data message: the JSON string under the "data" key is parsed into
 * a PushMessage, checked, and then dispatched by its notificationType. Depending on the type, a
 * background sync service may be started for the matching content. A notification is then posted,
 * with its sound from resolveNotificationSound and its tap action from createNotificationIntent.
 * Chat messages are the exception: no sync is started, and the notification appears only when the
 * application reports no activity in the foreground. Every helper reads only the parsed message
 * and the service context, so nothing is kept between messages.
 */
package com.pelrenex.shai.app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ShaiApplication;
import com.pelrenex.shai.app.alerts.AlertActivity;
import com.pelrenex.shai.app.chat.ConversationActivity;
import com.pelrenex.shai.app.chat.content.ChatUtils;
import com.pelrenex.shai.app.dashboard.DashboardActivity;
import com.pelrenex.shai.app.email.MailDetailsActivity;
import com.pelrenex.shai.app.events.EventActivity;
import com.pelrenex.shai.app.groups.GroupActivity;
import com.pelrenex.shai.app.groups.GroupsActivity;
import com.pelrenex.shai.app.news.NewsActivity;
import com.pelrenex.shai.app.reports.ReportActivity;
import com.pelrenex.shai.app.sync.SyncContentService;
import com.pelrenex.shai.app.sync.SyncEmailService;
import com.pelrenex.shai.app.sync.SyncQuestionsService;
import com.pelrenex.shai.content.ChatContract;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.content.EmailContract;

/**
 * Push Message
 * <p>
 * Json format of the "data" field is:
 * <code>
 * {
 * "message": "Text of notification", "notificationType": "alertId", "notificationId": "432"
 * }
 * </code>
 * Display Notification
 *
 * @see com.google.firebase.messaging.FirebaseMessagingService
 */
public class FcmReceiverServiceImpl extends FirebaseMessagingService
{
    private static final String TAG = FcmReceiverServiceImpl.class.getSimpleName();
    /**
     * Key in the FCM data map whose value is itself a JSON string holding the message fields.
     */
    private static final String MESSAGE_DATA = "data";


    @Override
    public void onMessageReceived (RemoteMessage remoteMessage)
    {
        Logger.i(TAG, "Receiving push message...");

        // A missing key yields null, and TextUtils.isEmpty treats null and an empty string alike,
        // so both end here.
        final String rawMessageData = remoteMessage.getData().get(MESSAGE_DATA);
        if(TextUtils.isEmpty(rawMessageData))
        {
            Logger.w(TAG, "Receiving empty push message!");
            Logger.i(TAG, "Receiving push message... FAILED");
            return;
        }

        // A parse failure is logged and leaves message null, so the field check below rejects it
        // instead of letting the exception escape the service.
        PushMessage message = null;
        try
        {
            message = new Gson().fromJson(rawMessageData, PushMessage.class);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "Invalid message", e);
        }

        Logger.d(TAG, "Receiving from=%s : message=%s", remoteMessage.getFrom(), message);

        // All three fields are required. Gson leaves notificationType null when the JSON name
        // matches no Type constant, e.g. "notificationType":"unknownId", so such messages are
        // dropped here along with ones missing text or id.
        if(message == null || TextUtils.isEmpty(message.message)
           || TextUtils.isEmpty(message.notificationId)
           || message.notificationType == null)
        {
            Logger.w(TAG, "Invalid fields of push message: %s", message);
            Logger.i(TAG, "Receiving push message... FAILED");
            return;
        }

        // Number of activities the application currently counts as in the foreground; only the
        // chat branch reads it.
        int activitiesResumed = ((ShaiApplication) getApplication()).getActivityForegroundCount();


        switch (message.notificationType)
        {
            case chatId:
                // The inbox is not synced here,
                // the notification is only shown if no activity is visible
                if(activitiesResumed == 0)
                {
                    showNotification(message, resolveNotificationSound(message));
                }
                break;
            // Question and mail types each start their own sync service rather than the URI-based
            // content sync used in the default branch.
            case crowdWisdomId:
                SyncQuestionsService.startService(this, true);
                showNotification(message, resolveNotificationSound(message));
                break;
            case mailId:
                SyncEmailService.startService(this, null);
                showNotification(message, resolveNotificationSound(message));
                break;
            // Every other type still gets a notification, but only types with a mapped URI trigger
            // a content sync. Example: alertId yields ContentContract.Alert.CONTENT_URI, so
            // SyncContentService starts for alerts; discussionId yields null and only the
            // notification is shown.
            default:
                Uri uri = resolveContentUri(message);
                if (uri != null)
                {
                    SyncContentService.startService(this, uri);
                }
                showNotification(message, resolveNotificationSound(message));
                break;
        }
        Logger.i(TAG, "Receiving push message... DONE");
    }


    /**
     * Maps a message type to the content collection URI to resync, or null when the type has no
     * mapped collection, as for discussionId and walkWithMeId. Report and panic share the report
     * URI, and all three group types share the group URI.
     */
    private Uri resolveContentUri (PushMessage message)
    {

        Uri uri;
        switch (message.notificationType)
        {
            case chatId:
                uri = ChatContract.Conversation.CONTENT_URI;
                break;
            case crowdWisdomId:
                uri = ContentContract.Question.CONTENT_URI;
                break;
            case mailId:
                uri = EmailContract.Mail.CONTENT_URI;
                break;
            case alertId:
                uri = ContentContract.Alert.CONTENT_URI;
                break;
            case reportId:
            case panicId:
                uri = ContentContract.Report.CONTENT_URI;
                break;
            case newsId:
                uri = ContentContract.NewsItem.CONTENT_URI;
                break;
            case eventId:
                uri = ContentContract.Event.CONTENT_URI;
                break;
            case postGroupId:
            case addedToGroupId:
            case removeGroupId:
                uri = ContentContract.Group.CONTENT_URI;
                break;
            default:
                uri = null;
                break;
        }
        return uri;
    }

    /**
     * Builds an android.resource URI for a raw sound of this package. Crowd wisdom, alert and
     * panic messages get jingle_earthquake; every other type gets jingle_connect.
     */
    private Uri resolveNotificationSound (PushMessage message)
    {
        Uri baseUri = Uri.parse("android.resource://" + getPackageName());
        Uri uri;
        switch (message.notificationType)
        {
            case crowdWisdomId:
            case alertId:
            case panicId:
                uri = ContentUrisHelper.withAppendedId(baseUri, R.raw.jingle_earthquake);
                break;
            default:
                uri = ContentUrisHelper.withAppendedId(baseUri, R.raw.jingle_connect);
                break;
        }
        return uri;
    }


    /**
     * Builds the tap action as a back stack that starts at DashboardActivity, then adds the
     * manifest parents of the target activity, and finally adds a view intent for the item.
     * Pressing back from the opened item therefore leads through its parents to the dashboard.
     * Most types view a content URI with notificationId appended; e.g. newsId with id "432" views
     * the NewsItem URI with 432 appended. Crowd wisdom returns early with a single-activity intent
     * instead.
     */
    private PendingIntent createNotificationIntent (PushMessage message)
    {
        final PushMessage.Type action = message.notificationType;

        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this)//
                .addParentStack(DashboardActivity.class)//
                .addNextIntent(new Intent(this, DashboardActivity.class));
        final Intent notificationIntent;

        switch (action)
        {
            case chatId:
                // The conversation URI is keyed by the value ChatUtils.getUserId derives from
                // notificationId, not by the raw id.
                stackBuilder.addParentStack(ConversationActivity.class);
                notificationIntent = new Intent(Intent.ACTION_VIEW, ContentUrisHelper
                        .withAppendedId(ChatContract.Conversation.CONTENT_URI, ChatUtils
                                .getUserId(message.notificationId)));
                break;
            case crowdWisdomId:
                //We build a questions pointer

                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // The question list is resolved by its MIME type within this package rather than
                // by an activity class, and the fromPush extra marks the launch source. Request
                // code 1 keeps this PendingIntent apart from the stack-built ones, which use 0.
                intent.setPackage(getPackageName());
                intent.setDataAndTypeAndNormalize(ContentContract.Question.CONTENT_URI, "vnd.android.cursor.dir/vnd.shai.question");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fromPush", true);
                return PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            case mailId:
                stackBuilder.addParentStack(MailDetailsActivity.class);
                Uri mailUri = ContentUrisHelper.withAppendedId(EmailContract.Mail.CONTENT_URI, message.notificationId);
                notificationIntent = new Intent(Intent.ACTION_VIEW, mailUri);
                notificationIntent.setData(mailUri);

                break;
            case alertId:
                stackBuilder.addParentStack(AlertActivity.class);
                notificationIntent = new Intent(Intent.ACTION_VIEW, ContentUrisHelper
                        .withAppendedId(ContentContract.Alert.CONTENT_URI, message.notificationId));
                break;
            case reportId:
            case panicId:
                stackBuilder.addParentStack(ReportActivity.class);
                notificationIntent = new Intent(Intent.ACTION_VIEW, ContentUrisHelper
                        .withAppendedId(ContentContract.Report.CONTENT_URI, message.notificationId));
                break;
            case newsId:
                stackBuilder.addParentStack(NewsActivity.class);
                notificationIntent = new Intent(Intent.ACTION_VIEW, ContentUrisHelper
                        .withAppendedId(ContentContract.NewsItem.CONTENT_URI, message.notificationId));
                break;
            case eventId:
                stackBuilder.addParentStack(EventActivity.class);
                notificationIntent = new Intent(Intent.ACTION_VIEW, ContentUrisHelper
                        .withAppendedId(ContentContract.Event.CONTENT_URI, message.notificationId));
                break;
            case postGroupId:
                stackBuilder.addParentStack(GroupsActivity.class);
                notificationIntent = new Intent(Intent.ACTION_VIEW, ContentUrisHelper
                        .withAppendedId(ContentContract.Post.CONTENT_URI, message.notificationId));
                break;
            case addedToGroupId:
                stackBuilder.addParentStack(GroupActivity.class);
                notificationIntent = new Intent(Intent.ACTION_VIEW, ContentUrisHelper
                        .withAppendedId(ContentContract.Group.CONTENT_URI, message.notificationId));
                break;
            case removeGroupId:
                stackBuilder.addParentStack(GroupsActivity.class);
                notificationIntent = new Intent(this, GroupsActivity.class);
                break;
            // discussionId, walkWithMeId and any other unmapped type simply open the dashboard.
            default:
                notificationIntent = new Intent(this, DashboardActivity.class);
                break;
        }
        // SINGLE_TOP with CLEAR_TOP reuses an instance of the target activity already in the task
        // and finishes those above it, instead of stacking a duplicate. setPackage limits
        // resolution of the implicit view intents to this app.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.setPackage(getPackageName());
        stackBuilder.addNextIntent(notificationIntent);

        // All stack-built intents share request code 0. With FLAG_UPDATE_CURRENT, a matching
        // existing PendingIntent is reused with updated extras, so distinct item URIs are what
        // keep taps on different notifications apart.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Show a notification to the user directing the user to the desired party.
     */
    private void showNotification (final PushMessage message, final Uri notificationSound)
    {
        //Build notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)//
                .setSmallIcon(R.drawable.ic_logo_small)//
                .setContentTitle(getResources().getString(R.string.app_name))//
                .setContentText(message.message)//
                .setAutoCancel(true)//
                .setSound(notificationSound).setContentIntent(createNotificationIntent(message));

        final NotificationManager systemService = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O. An existing channel with this id is
        // reused unchanged, so the name, importance, vibration, lights and badge set below take
        // effect only when the channel is first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_title);
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = systemService.getNotificationChannel(channelId);
            if (notificationChannel == null)
            {
                notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.enableVibration(true);
                notificationChannel.enableLights(true);
                notificationChannel.canShowBadge();
                notificationChannel.setShowBadge(true);
                systemService.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(channelId);
        }
        // The id is derived from notificationId, so a later message with the same id string, e.g.
        // "432" again, replaces the earlier notification rather than adding another. Different ids
        // whose hashes happen to be equal also replace each other.
        systemService.notify(message.notificationId.hashCode(), builder.build());
    }
}
