/*
 * Runs the chat connection as an Android service that in-process clients start and bind through
 * the static bind and unbind helpers, which track connections in a shared static set. onCreate
 * prepares sounds, a local shutdown receiver and a ChatManager that reports back here, then
 * fetches credentials on a single-thread executor and posts them to a main-thread handler that
 * logs in. ChatManager callbacks for history, received messages, presence and auth errors become
 * content-provider writes queued one at a time on mServiceExecutor, while attachment uploads run
 * on a second single-thread executor. Outgoing messages are stored with sync_status 0, set to 1
 * once sent, and those still at 0 are resent after each login. After the last unbind a delayed
 * shutdown waits until both executors are idle, and shutdownServiceNow sets mIsShutdownNow, shuts
 * both executors and stops the service.
 */
package com.pelrenex.shai.app.chat;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.chat.content.ChatManager;
import com.pelrenex.shai.app.chat.content.Conversation;
import com.pelrenex.shai.app.chat.content.result.Access;
import com.pelrenex.shai.content.ChatContract;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.content.DataProviderHandler;
import com.pelrenex.shai.content.TokenManager;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.operation.UploadAttachmentsOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implements both ChatManager listener interfaces so connection and chat events arrive here;
 * onCreate registers this instance for both, and shutdownServiceNow detaches it again.
 */
public class ChatService extends Service implements ChatManager.OnConnectionEventListener,
      ChatManager.OnChatEventListener {

   private static final String TAG                                                       = ChatService.class.getSimpleName();
   private static final String ACTION_SHUTDOWN_NOW                                       = "com.chabad.pas.action.chat.ACTION_SHUTDOWN_NOW";
   /**
    * Used both after onUnbind and to reschedule the shutdown check while the executors are still
    * busy, so it is the polling interval of the shutdown loop.
    */
   private static final long   DELAY_TIME_MILLIS_SHUTDOWN                               = 10 * 1000L;
   /**
    * Wait before trying again after credential loading throws OperationException.
    */
   private static final long   DELAY_TIME_RECHECK_CREDENTIALS                           = 10 * 1000L;
   /**
    * Debounce window for presence notifications; each presence write restarts it.
    */
   private static final long   DELAY_TIME_MILLIS_PRESENCE_UPDATE                        = 3 * 1000L;
   /**
    * what-codes handled by mServiceHandler; they run on the main looper, so login and shutdown
    * decisions always happen on the main thread.
    */
   private static final int    MESSAGE_CREDENTIALS_AVAILABLE                             = 1;
   private static final int    MESSAGE_CREDENTIALS_REQUIRED_RETRY                        = 2;
   private static final int    MESSAGE_SHUTDOWN                                          = 3;
   private static final int    MESSAGE_PRESENCE_UPDATE                                   = 4;
   /**
    * Bundle keys shared by the credential task in reloadCredsAndLogin, which writes them, and the
    * MESSAGE_CREDENTIALS_AVAILABLE case, which reads them.
    */
   private static final String MESSAGE_CREDENTIALS_USER_ID                               = "user_id";
   private static final String MESSAGE_CREDENTIALS_USER_NAME                             = "user_name";
   private static final String MESSAGE_CREDENTIALS_PASSWORD                              = "password";
   private static final String MESSAGE_CREDENTIALS_SERVER_PATH                           = "server_path";
   /**
    * Static and shared by every service instance in the process; bind uses its emptiness to decide
    * whether to start the service, and sounds play only while it holds at least one connection.
    */
   private static       Set<ServiceConnection> SERVICE_CONNECTIONS                       = new HashSet<>();
   /**
    * Copies of the message and attachment URIs passed through setNotifyContentChanged with false;
    * writes through them are followed by one explicit notifyChange on CHAT_CONTENT_URI instead of
    * a change per row.
    */
   private static final Uri NOT_NOTIFYING_MESSAGE_URI    = ContentContract.setNotifyContentChanged(
         ChatContract.Message.CONTENT_URI, false);
   private static final Uri NOT_NOTIFYING_ATTACHMENT_URI = ContentContract.setNotifyContentChanged(
         ContentContract.Attachment.CONTENT_URI, false);

   /**
    * Query for messages written by this user that were stored but not yet sent, oldest first, so
    * resending keeps the original order.
    */
   private static final class PendingMessages {

      static final String[] PROJECTION_PENDING_MESSAGES = {
            "content_id",
            "conversation_id",
            "time",
            "content"
      };
      /**
       * sync_status 0 is what insertPendingMessage writes and 1 is what a successful send writes,
       * so this selects only unsent outgoing rows.
       */
      static final String   SELECTION                   = "sync_status=0 AND from_me=1";
      static final String   SORT_ORDER                  = "time ASC";

      /**
       * Column indexes into PROJECTION_PENDING_MESSAGES; they must change together with the order
       * of that array.
       */
      static final int PROJECTION_INDEX_CONTENT_ID     = 0;
      static final int PROJECTION_INDEX_CONVERSATION_ID = 1;
      static final int PROJECTION_INDEX_TIME            = 2;
      static final int PROJECTION_INDEX_CONTENT         = 3;
   }

   /**
    * Aggregate query for the newest time among messages not sent by this user; the result is a
    * single row whose column 0 is that maximum.
    */
   private static final class LasMessageTime {

      private static final String   SELECTION  = "from_me=0";
      private static final String[] PROJECTION = {"MAX(time)"};

      private static final int PROJECTION_INDEX_TIME = 0;

   }

   /**
    * Returned from onBind; in-process clients cast it to LocalBinder to reach this instance.
    */
   private final IBinder                 mBinder                      = new LocalBinder();
   private       ChatManager             mChatManager;
   private       DataProviderHandler     mDataProviderHandler;
   private       TokenManager            mTokenManager;
   /**
    * Created and loaded in onCreate, and released in onDestroy after mSoundsAvailable is cleared.
    */
   private       SoundPool               mSoundPool;
   /**
    * Sound IDs returned by SoundPool.load; play and unload take them.
    */
   private       int                     mSoundMessageSent;
   private       int                     mSoundMessageReceived;

   /**
    * Executor for service's tasks.
    */
   private final ThreadPoolExecutor mServiceExecutor            = new ThreadPoolExecutor(1, 1, 0,
         TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
   /**
    * Executor for service's attachments tasks.
    */
   private final ThreadPoolExecutor mUploadAttachmentsExecutor = new ThreadPoolExecutor(1, 1, 0,
         TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

   /**
    * Handler for the service's messages on the main thread.
    */
   private final Handler mServiceHandler = new Handler(Looper.getMainLooper()) {
      // Runs on the main looper, so mUserId and ChatManager.login are only touched here from the
      // main thread.
      @Override
      public void handleMessage(Message msg) {
		  // Once shutdownServiceNow has run, every message is ignored, including ones already in
		  // the queue when the flag was set.
		  if(!mIsShutdownNow) {
			  switch (msg.what) {

				  // Logs in only when all four strings are non-empty; a missing bundle or an empty
				  // field drops the message and schedules no retry.
				  case MESSAGE_CREDENTIALS_AVAILABLE:
					  Bundle data = msg.getData();
					  if (data != null && data.size() > 0) {
						  String userId = data.getString(MESSAGE_CREDENTIALS_USER_ID);
						  String username = data.getString(MESSAGE_CREDENTIALS_USER_NAME);
						  String password = data.getString(MESSAGE_CREDENTIALS_PASSWORD);
						  String serverPath = data.getString(MESSAGE_CREDENTIALS_SERVER_PATH);

						  if (TextUtils2.areNotEmpty(userId, username, password, serverPath)) {
							  // mUserId must be set before updatePresence: with mUserId "u1" and
							  // userId null, the check there passes ("u1".equalsIgnoreCase(null)
							  // is false), so a task that deletes every presence row is queued
							  // before login.
							  mUserId = userId;
							  updatePresence(null, false);
							  mChatManager.login(username, password, serverPath);
						  }
					  }
					  break;
				  // Fired REQUIRED_RETRY milliseconds after a failed credential load, and then
				  // repeats the whole load.
				  case MESSAGE_CREDENTIALS_REQUIRED_RETRY:
					  if (!mIsShutdownNow) {
						  reloadCredsAndLogin();
					  }
					  break;
				  // The shutdown check repeats every 10 seconds while any executor task is queued
				  // or active; a new bind removes the pending message and ends the loop.
				  case MESSAGE_SHUTDOWN:
					  if (!mIsShutdownNow) {
						  if (isServiceHasWorkingTasks()) {
							  Logger.d(TAG, "Receiving shutdown signal - SERVICE IS BUSY.");
							  Logger.d(TAG, "Sending shutdown signal in %d seconds.", DELAY_TIME_MILLIS_SHUTDOWN / 1000);
							  mServiceHandler.sendEmptyMessageDelayed(MESSAGE_SHUTDOWN, DELAY_TIME_MILLIS_SHUTDOWN);
						  } else {
							  Logger.d(TAG, "Receiving shutdown signal - disconnecting.");
							  // Queues a task that clears all presence rows, then either logs out
							  // or stops at once.
							  updatePresence(null, false);
							  shutdownService();
						  }
					  }
					  break;
				  // Reached only once presence writes have paused for the full delay, because each
				  // write removes the pending message first.
				  case MESSAGE_PRESENCE_UPDATE:
					  Logger.d(TAG, "Receiving presence update signal.");
					  getContentResolver().notifyChange(ChatContract.Conversation.CONTENT_URI, null);
					  break;
			  }
		  }
      }
   };

   /**
    * Null until the first credentials arrive; it becomes the sender of outgoing messages and
    * decides fromMe for history rows.
    */
   private       String         mUserId         = null;
   /**
    * Intent filter for chat's shutdown.
    */
   private final IntentFilter   mShutdownNowFilter   = new IntentFilter(ACTION_SHUTDOWN_NOW);
   /**
    * True only between loading in onCreate and onDestroy, so the play methods never touch a
    * released SoundPool.
    */
   private       boolean        mSoundsAvailable   = false;
   /**
    * The receiver for shutting down chat service.
    */
   private       ShutdownNowReceiver mShutdownNowReceiver;
   /**
    * Indicates if the service should be shutdown.
    */
   private volatile boolean    mIsShutdownNow = false;



   /**
    * Binds a {@link ServiceConnection} to the chat service.
    * @param context The context.
    * @param connection The service connection.
    */
   public static final void bind(@NonNull Context context, @NonNull ServiceConnection connection) {

      // Must be called with the matching unbind; the shared set is what later decides whether
      // sounds play and whether the service is started again.
      Logger.i(TAG, "Requesting to bind...");
      // The first bind also starts the service, so it stays alive in the started state and
      // onUnbind's delayed shutdown, not the system, decides when it ends.
      if (SERVICE_CONNECTIONS.isEmpty()) {
         context.startService(new Intent(context, ChatService.class));
      }

      // A connection is recorded only when bindService reports success, so failed binds are not
      // counted.
      if (context.bindService(new Intent(context, ChatService.class), connection, BIND_AUTO_CREATE)) {
         SERVICE_CONNECTIONS.add(connection);
      }
   }

   /**
    * Unbinds a {@link ServiceConnection} from the chat service.
    * @param context The context.
    * @param connection The service connection.
    */
   public static final void unbind(@NonNull Context context, @NonNull ServiceConnection connection) {

      Logger.i(TAG, "Requesting to unbind...");
      // unbindService is called only for connections that bind recorded, so unbinding twice or
      // unbinding an unknown connection does not reach the system.
      if (SERVICE_CONNECTIONS.remove(connection)) {
         context.unbindService(connection);
      }
      // The system does not call onServiceDisconnected for a deliberate unbind, so the caller's
      // connection gets it here directly, with a null name and even when it was not tracked.
      connection.onServiceDisconnected(null);
   }

   /**
    * Request shutting down as soon as possible the chat.
    * @param context The context.
    */
   public static final void shutdownNow(@NonNull Context context) {

      // Delivered through LocalBroadcastManager, so it reaches ShutdownNowReceiver only while a
      // service instance in this process has it registered.
      LocalBroadcastManager
            .getInstance(context)
            .sendBroadcast(new Intent(ACTION_SHUTDOWN_NOW));
   }



   @Override
   public IBinder onBind(Intent intent) {

      Logger.i(TAG, "Binding...");
      Logger.d(TAG, "Disabling pending shutdown signal.");
      // A new bind cancels the shutdown that onUnbind scheduled, keeping the service alive.
      mServiceHandler.removeMessages(MESSAGE_SHUTDOWN);
      return mBinder;
   }

   @Override
   public void onRebind(Intent intent) {

      Logger.i(TAG, "Rebinding...");
      Logger.d(TAG, "Disabling pending shutdown signal.");
      // Called instead of onBind because onUnbind returned true; it cancels the pending shutdown
      // the same way.
      mServiceHandler.removeMessages(MESSAGE_SHUTDOWN);
   }

   @Override
   public boolean onUnbind(Intent intent) {

      Logger.i(TAG, "Unbinding...");
      // Shutdown service in 10 seconds unless it is bound again.
      boolean allowRebind = true;
      // While not shutting down, returning true makes later binds arrive through onRebind; after
      // an immediate shutdown false is returned and no shutdown is scheduled.
      if (!mIsShutdownNow) {
         Logger.d(TAG, "Sending shutdown signal in %d seconds.", DELAY_TIME_MILLIS_SHUTDOWN / 1000);
         mServiceHandler.sendEmptyMessageDelayed(MESSAGE_SHUTDOWN, DELAY_TIME_MILLIS_SHUTDOWN);
      } else {
         allowRebind = false;
      }

      return allowRebind;
   }

   @Override
   public void onCreate() {

      super.onCreate();

      Logger.i(TAG, "Creating service...");
      // Used later for attachment queries and for building attachment rows.
      mDataProviderHandler = new DataProviderHandler(getApplicationContext());

      // Data for sounds
      mSoundPool = createSoundPool();
      // load returns IDs that the play and unload methods use; flag set after both loads are
      // requested.
      mSoundMessageSent = mSoundPool.load(this, R.raw.chat_message_sent, 0);
      mSoundMessageReceived = mSoundPool.load(this, R.raw.chat_message_received, 0);
      mSoundsAvailable = true;

      // Chat service init
      mShutdownNowReceiver = new ShutdownNowReceiver();
      // Registered on the application context's local broadcast manager and unregistered in
      // onDestroy.
      LocalBroadcastManager
            .getInstance(getApplicationContext())
            .registerReceiver(mShutdownNowReceiver, mShutdownNowFilter);
      mChatManager = new ChatManager(getApplicationContext());
      mChatManager.setOnConnectionEventListener(this);
      // Listening before the first login, so the history that authentication requests is not
      // dropped when its reply comes before onLogin.
      mChatManager.setOnChatEventListener(this);
      // Shared TokenManager instance, used by refreshServiceTicket after auth errors.
      mTokenManager = TokenManager.getInstance(getApplicationContext());
      // Queued on the single-thread executor before the credential task, so ChatManager has the
      // last received time before the login message is posted.
      updateLastReceivedMessageTime();
      reloadCredsAndLogin();
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {

      // The system will not restart the service after killing it; clients bring it back through
      // bind.
      return START_NOT_STICKY;
   }

   @Override
   public void onDestroy() {

      Logger.i(TAG, "Destroying service...");
      LocalBroadcastManager
            .getInstance(getApplicationContext())
            .unregisterReceiver(mShutdownNowReceiver);
      // Clears pending shutdown, retry and presence messages so none of them runs against a
      // destroyed service.
      mServiceHandler.removeCallbacksAndMessages(null);
      super.onDestroy();

      // Cleared before the pool is released so a late play call does nothing.
      mSoundsAvailable = false;
      mSoundPool.unload(mSoundMessageSent);
      mSoundPool.unload(mSoundMessageReceived);
      mSoundPool.release();
   }



   /**
    * Sends a message through the chat.
    * @param conversationId The conversation ID that the message belongs.
    * @param messageContent The message's content.
    * @param attachment The message's attachment.
    */
   public void sendMessage(@NonNull final String conversationId, @NonNull final String messageContent, @Nullable Attachment attachment) {

      // After an immediate shutdown the executors accept no more tasks, so nothing is queued.
      if (mServiceExecutor.isShutdown()) {
         Logger.w(TAG, "Service is shutting down, message not sent.");
         return;
      }
      // The send sound plays only while a client is bound.
      if (SERVICE_CONNECTIONS.size() > 0) {
         playSendSound();
      }
      // A random UUID becomes the message ID and the content_id key used to mark the row sent
      // later.
      String messageId = UUID.randomUUID().toString();
      long   messageTime = System.currentTimeMillis();
      String content = messageContent;

      // Null or empty text is replaced by a default string resource, so a message with only an
      // attachment still has content.
      if (!TextUtils2.isNotEmpty(messageContent)) {
         content = getString(R.string.chat_message_default_content);
      }

      // The conversation ID is passed for both the conversation and the recipient, and mUserId as
      // sender, which is null before the first login.
      handleSendMessage(
            new com.pelrenex.shai.app.chat.content.Message(messageId, conversationId, mUserId, conversationId, messageTime, true, content, attachment)
      );

      // Queued after the send task on the same executor, so it runs after the pending row is
      // written.
      updateLastReceivedMessageTime();
   }

   public void sendAccessTime(@NonNull final String conversationId) {

	   // Passed straight to ChatManager on the caller's thread, without going through the
	   // executor.
	   mChatManager.sendAccessTime(conversationId);
   }

   public void updateUnreadMessagesAsRead(@NonNull final String conversationId) {

      // Does nothing once the executor is terminating or terminated.
      if (!mServiceExecutor.isTerminated() && !mServiceExecutor.isTerminating()) {
         mServiceExecutor.execute(new Runnable() {
            @Override
            public void run() {

               // Checked first so the update and the change notification happen only when at least
               // one unread row exists.
               if (isUnreadMessages(conversationId)) {

                  ContentValues values = new ContentValuesBuilder()
                        .put("is_read", 1)
                        .build();
                  String        where  = "conversation_id=? AND is_read=?";
                  String[] selectionArgs = new String[]{

                        conversationId,
                        String.valueOf(0)
                  };
                  // The update goes through a URI flagged not to notify, then one notifyChange on
                  // CHAT_CONTENT_URI refreshes observers once.
                  getContentResolver().update(ChatContract.Message.CONTENT_URI.buildUpon().appendQueryParameter("notify_content_changed", "false").build(), values, where, selectionArgs);
                  getContentResolver().notifyChange(ChatContract.CHAT_CONTENT_URI, null);
               }
            }
         });
      }
   }



   @Override
   public void onConnectionSuccess() {

      Logger.i(TAG, "Connection success");
   }

   @Override
   public void onConnectionFailed() {

      Logger.i(TAG, "Connection failed");
   }

   /**
    * Recovers by logging out without the full shutdown, then queuing on the single-thread
    * executor, in order, the last-time refresh, the token refresh and the credential reload, so
    * new credentials are fetched only after the token refresh finishes.
    */
   @Override
   public void onAuthenticationError() {

      Logger.i(TAG, "Authentication failed, retrying...");
      mChatManager.logout(false);

      updateLastReceivedMessageTime();
      refreshServiceTicket();
      reloadCredsAndLogin();
   }

   @Override
   public void onLogin() {

      Logger.i(TAG, "Login success");
      // Any messages left unsent are sent again.
      sendPendingMessages();
   }

   @Override
   public void onLogout() {

      // Any logout reported by ChatManager ends the service immediately.
      Logger.i(TAG, "Login out success");
      shutdownServiceNow();
   }

   @Override
   public void onUserPresenceChanged(@NonNull final String userId, boolean isPresence) {

      // updatePresence skips the update when userId matches this user's own ID.
      updatePresence(userId, isPresence);
   }

   @Override
   public void onConversationsHistoryRetrieved(@NonNull final List<Conversation> conversations) {

      // Queues the history writes, then a refresh of the last received time that runs after them.
      updateConversationHistory(conversations);
      updateLastReceivedMessageTime();
   }

   @Override
   public void onMessageReceived(@NonNull final com.pelrenex.shai.app.chat.content.Message message) {

      // The receive sound plays only while a client is bound.
      if (SERVICE_CONNECTIONS.size() > 0) {
         playReceivedSound();
      }

	  handleReceivedMessage(message);
      updateLastReceivedMessageTime();
   }

   @Override
   public void onAccessResponse(@NonNull Access message) {

     Logger.d(TAG, "getting access response", message.toString());

   }





   /**
    * Fetches credentials off the main thread, then hands them to mServiceHandler so login runs on
    * the main thread.
    */
   private void reloadCredsAndLogin() {

      // Drops a pending retry so at most one retry is scheduled at a time.
      mServiceHandler.removeMessages(MESSAGE_CREDENTIALS_REQUIRED_RETRY);
	   if(!mIsShutdownNow) {
		   mServiceExecutor.execute(new Runnable() {
			   @Override
			   public void run() {

				   try {
					   // Checked again on the worker thread because shutdown may have happened
					   // while the task was queued.
					   if (!mIsShutdownNow) {
						   Logger.i(TAG, "Getting credentials...");
						   ChatCredsOperation.ChatCreds chatCreds = new ChatCredsOperation(getApplicationContext()).execute(null);
						   // A null result is only logged; no retry is scheduled in that case.
						   if (chatCreds != null) {
							   ContentService service = ContentEndpoint.getInstance(getApplicationContext()).getService();
							   try {
								   // The health response is not inspected, and an IOException is
								   // logged while login still goes ahead.
								   service.getHealth().execute();
							   } catch (IOException e) {
								   Logger.w(TAG, "Unable to ping server before chat connection!", e);
							   }
							   // Credentials travel to the main thread in the message bundle
							   // instead of fields.
							   Message message = Message.obtain(mServiceHandler, MESSAGE_CREDENTIALS_AVAILABLE);
							   message.setData(
									   new BundleBuilder()
											   .putString(MESSAGE_CREDENTIALS_USER_ID, chatCreds.userId)
											   .putString(MESSAGE_CREDENTIALS_USER_NAME, chatCreds.username)
											   .putString(MESSAGE_CREDENTIALS_PASSWORD, chatCreds.password)
											   .putString(MESSAGE_CREDENTIALS_SERVER_PATH, chatCreds.serverPath)
											   .build()
							   );
							   Logger.i(TAG, "Getting credentials... DONE");
							   mServiceHandler.sendMessage(message);
						   } else {
							   Logger.i(TAG, "Getting credentials... UNKNOWN ERROR!");
						   }
					   }
				   } catch (OperationException e) {
					   // On OperationException the load is retried through
					   // MESSAGE_CREDENTIALS_REQUIRED_RETRY after DELAY_TIME_RECHECK_CREDENTIALS.
					   Logger.w(TAG, "Failed getting credentials", e);
					   Logger.d(TAG, "Retrying getting credentials in: %d seconds", DELAY_TIME_RECHECK_CREDENTIALS / 1000);

					   mServiceHandler.sendMessageDelayed(Message.obtain(mServiceHandler, MESSAGE_CREDENTIALS_REQUIRED_RETRY), DELAY_TIME_RECHECK_CREDENTIALS);
				   }
			   }
		   });
	   }
   }



   /**
    * Occupies the single service thread until the refresh ends, so the credential task queued
    * after it waits for fresh tokens.
    */
   private void refreshServiceTicket() {

	   mServiceExecutor.execute(new Runnable() {
		   @Override
		   public void run() {

			   try {
				   // If a refresh is already running it waits for that one instead of starting a
				   // second; an OperationException from either path is ignored.
				   if (mTokenManager.isRefreshingTokens()) {
					   mTokenManager.waitUntilRefreshingTokensFinished();
				   } else {
					   mTokenManager.refreshTokens();
				   }
			   } catch (OperationException ignore) {
			   }
		   }
	   });
   }

   /**
    * Checks of the service has pending tasks in it's queue or active tasks.
    *
    * @return true if the service has any pending or active tasks, otherwise false.
    */
   public boolean isServiceHasWorkingTasks() {

      // Counts queued plus active tasks on both executors; for example 0 queued and 1 active
      // upload gives 1, so the service counts as busy. getActiveCount is an approximate value.
      int serviceHandlerQueueSize = mServiceExecutor.getQueue() != null ?
            mServiceExecutor.getQueue().size() : 0;
      int activeTasks = mServiceExecutor.getActiveCount();

      int serviceUploadAttachmentsHandlerQueueSize = mUploadAttachmentsExecutor.getQueue() != null ?
            mUploadAttachmentsExecutor.getQueue().size() : 0;
      int uploadAttachmentsActiveTasks = mUploadAttachmentsExecutor.getActiveCount();

      return (serviceHandlerQueueSize
            + activeTasks
            + serviceUploadAttachmentsHandlerQueueSize
            + uploadAttachmentsActiveTasks) > 0;
   }

   /**
    * Logs out if the chat is connected, otherwise shuts down the service immediately.
    */
   private void shutdownService() {

      // When connected this only calls logout(true); shutdownServiceNow is not called here in that
      // case.
      if (mChatManager.isConnected()) {
         mChatManager.logout(true);
      } else {
         shutdownServiceNow();
      }
   }

   /**
    * Shutdown the service immediately.
    */
   private void shutdownServiceNow() {

      // Set first so the handler, the queued credential task and onUnbind all see the shutdown.
      mIsShutdownNow = true;
      mServiceHandler.removeCallbacksAndMessages(null);
      // shutdownNow interrupts running tasks and discards queued ones, and later execute calls are
      // rejected; sendMessage checks isShutdown for that reason.
      mServiceExecutor.shutdownNow();
      mUploadAttachmentsExecutor.shutdownNow();
      // Listeners are detached before logout so no callback from that logout, such as onLogout,
      // reaches this service.
      mChatManager.setOnChatEventListener(null);
      mChatManager.setOnConnectionEventListener(null);
      mChatManager.logout(false);
      // Stops the started state; while clients stay bound the system destroys the service only
      // after they unbind.
      stopSelf();
   }

   /**
    * Check if there are Unread messages.
    *
    * @param conversationId The conversation id that we want to check.
    * @return true if there are unread messages else return false.
    */
   private boolean isUnreadMessages(@NonNull String conversationId) {

      // The row values are never read; the check relies only on the row count.
      final String[] PROJECTION      = {"is_read"};
      String       where       = "conversation_id=? AND is_read=?";
      String[]       selectionArgs = new String[]{

            conversationId,
            String.valueOf(0)
      };

      Cursor cursor = null;
      try {
         cursor = getContentResolver().query(ChatContract.Message.CONTENT_URI.buildUpon().appendQueryParameter("notify_content_changed", "false").build(), PROJECTION, where, selectionArgs, null);
         // A null cursor or no rows means no unread messages.
         if (cursor != null && cursor.getCount() > 0) {
            return true;
         }
         return false;

      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
   }

   /**
    * Update Presence.
    *
    * @param userId     the id to set presence to.
    * @param isPresence is the user presence or not
    */
   private void updatePresence(@Nullable final String userId, final boolean isPresence) {

      // Skipped when the executor is terminating, before mUserId is known, or when userId equals
      // this user's ID ignoring case; a null userId passes once mUserId is set and clears every
      // presence row.
      if ((!mServiceExecutor.isTerminated() && !mServiceExecutor.isTerminating()) && (!TextUtils.isEmpty(mUserId) && !mUserId.equalsIgnoreCase(userId))) {
         mServiceExecutor.execute(new Runnable() {
            @Override
            public void run() {

               String presence = isPresence ? "PRESENCE" : "NOT PRESENCE";
               Logger.d(TAG, "Updating %s presence to %s...",
                     TextUtils2.isNotEmpty(userId) ? "user: " + userId : "all users",
                     presence);

               // A given user gets an insert at the presence URI with their ID appended; otherwise
               // every presence row is deleted.
               if (TextUtils2.isNotEmpty(userId)) {
                  Uri uri = ContentUrisHelper.withAppendedId(
                        ContentContract.UserChatPresence.CONTENT_URI,
                        userId
                  );
                  ContentValues values = new ContentValuesBuilder()
                        .put("content_id", userId)
                        .put("is_presence", isPresence ? 1 : 0)
                        .build();

                  getContentResolver().insert(uri, values);
                  Logger.d(TAG, "Updating user: %s presence to %s... DONE", uri, presence);

               } else {
                  getContentResolver().delete(ContentContract.UserChatPresence.CONTENT_URI, null, null);
                  Logger.d(TAG, "Updating all users to NOT PRESENCE... DONE");
               }

               // Notify the presence update after a short delay.
               mServiceHandler.removeMessages(MESSAGE_PRESENCE_UPDATE);
               // Every write restarts the delay, so a burst of presence changes produces one
               // notifyChange on the conversation URI DELAY_TIME_MILLIS_PRESENCE_UPDATE after the
               // last one.
               mServiceHandler.sendEmptyMessageDelayed(MESSAGE_PRESENCE_UPDATE, DELAY_TIME_MILLIS_PRESENCE_UPDATE);
            }
         });
      }
   }

   /**
    * Update the conversations history of the user.
    *
    * @param conversations The user conversations.
    */
   private void updateConversationHistory(@NonNull final List<Conversation> conversations) {

      // mUserId is captured once, so every task for this batch decides fromMe against the same ID.
      Executor serviceExecutor    = mServiceExecutor;
      final String userId      = mUserId;

      // One executor task per conversation; conversations with no messages are skipped.
      for (final Conversation conversation : conversations) {
         if (!Lists2.isEmpty(conversation.messages)) {
            serviceExecutor.execute(new Runnable() {
               @Override
               public void run() {

                  Logger.d(TAG, "Updating messages history...");
                  List<ContentValues> messages    = new ArrayList<>();
                  List<ContentValues> attachments = new ArrayList<>();
                  // One updated timestamp is shared by every row this task writes.
                  long              time        = System.currentTimeMillis();

                  for (com.pelrenex.shai.app.chat.content.Message message : conversation.messages) {
                     // fromMe is a case-insensitive match of sender and current user, and history
                     // rows are stored with sync_status 1 because they came from the server.
                     boolean fromMe = message.senderId.equalsIgnoreCase(userId);
                     messages.add(
                           createMessageValues(
                                 message.id,
                                 time,
                                 1,
                                 message.conversationId,
                                 message.senderId,
                                 message.recipientId,
                                 message.time,
                                 message.isRead,
                                 fromMe,
                                 message.content
                           )
                     );

                     if (message.attachment != null) {
                        // Without a created date the attachment takes the message's own time.
                        long timestamp = message.attachment.created != null ?
                              message.attachment.created.getTime() :
                              message.time;
                        attachments.add(
                              mDataProviderHandler.createAttachmentValues(
                                    message.attachment.id,
                                    message.id,
                                    "messages",
                                    message.attachment.path.toString(),
                                    message.attachment.mimeType,
                                    message.attachment.size,
                                    message.attachment.name,
                                    timestamp,
                                    true
                              )
                        );
                     }
                  }

                  // Messages are inserted through the non-notifying URI; attachments use the
                  // normal URI and an empty array when the conversation has none.
                  int result = getContentResolver()
                        .bulkInsert(
                              NOT_NOTIFYING_MESSAGE_URI,
                              messages.toArray(new ContentValues[messages.size()])
                        );
                  getContentResolver()
                        .bulkInsert(
                              ContentContract.Attachment.CONTENT_URI,
                              attachments.toArray(new ContentValues[attachments.size()])
                        );
                  // Observers are notified only when at least one message row was inserted.
                  if (result > 0) {
                     getContentResolver().notifyChange(ChatContract.CHAT_CONTENT_URI, null);
                  }
                  Logger.d(TAG, "Updating messages history... DONE %d inserted", result);
               }
            });
         }
      }
   }

   /**
    * Handle a message that is send from the user.
    *
    * @param message The message that the user sent.
    */
   private void handleSendMessage(@NonNull final com.pelrenex.shai.app.chat.content.Message message) {

      // The insert and the send happen in one task, so the stored row exists before any send
      // attempt.
      mServiceExecutor.execute(new Runnable() {
         public void run() {

            Logger.d(TAG, "Sending new message...");

            // Stored first with sync_status 0, so a failed or skipped send is retried by
            // sendPendingMessages after the next login.
            insertPendingMessage(message.conversationId, message.id, message.time, message.content);
            if (message.attachment != null) {
               insertPendingMessageAttachment(message.attachment, message.id);
            }
            getContentResolver().notifyChange(ChatContract.CHAT_CONTENT_URI, null);

            // A local attachment must be uploaded first; that runs on the upload executor so the
            // service thread is not blocked.
            if (message.attachment != null && message.attachment.isLocal()) {
               Logger.d(TAG, "Sending new message... UPLOADING ATTACHMENT PROCESS");
               mUploadAttachmentsExecutor.execute(new SendMessageAttachmentTask(message));

            } else {

               // When not connected, sendMessage is not called and the row stays pending.
               boolean sent = mChatManager.isConnected()
                     && mChatManager.sendMessage(message.id, message.conversationId, message.time, message.content, message.attachment);
               if (sent) {
                  Logger.d(TAG, "Sending new message... DONE");
                  // Sets sync_status to 1 so later resends skip the message.
                  updatePendingMessageSent(message.id);
                  getContentResolver().notifyChange(ChatContract.CHAT_CONTENT_URI, null);

               } else {
                  Logger.d(TAG, "Sending new message... FAILED");
               }
            }
         }
      });
   }

   /**
    * Handle the received message from Chat Manager.
    *
    * @param message the received message.
    */
   private void handleReceivedMessage(@NonNull final com.pelrenex.shai.app.chat.content.Message message) {

      if (!mServiceExecutor.isTerminated() && !mServiceExecutor.isTerminating()) {
         mServiceExecutor.execute(new Runnable() {
            @Override
            public void run() {

               Logger.d(TAG, "Inserting new message received...");
               long timeMillis = System.currentTimeMillis();
               // The local receive time is used for both updated and time instead of message.time;
               // the row is stored unread, from another user, with sync_status 1.
               ContentValues values = createMessageValues(
                     message.id,
                     timeMillis,
                     1,
                     message.conversationId,
                     message.senderId,
                     message.recipientId,
                     timeMillis,
                     false,
                     false,
                     message.content
               );
               getContentResolver().insert(NOT_NOTIFYING_MESSAGE_URI, values);
               if (message.attachment != null) {
                  // A received attachment is stored with the same helper as outgoing ones.
                  insertPendingMessageAttachment(message.attachment, message.id);
               }
               getContentResolver().notifyChange(ChatContract.CHAT_CONTENT_URI, null);
               Logger.d(TAG, "Inserting new message from received... DONE");
            }
         });
      }
   }

   private void updateLastReceivedMessageTime() {

      // Queued on the service executor so the query runs off the main thread and after earlier
      // inserts.
      mServiceExecutor.execute(new Runnable() {
         @Override
         public void run() {

            long lastTimeMessage = getLastReceivedMessageTime();

            // The result is passed to ChatManager as the time of the newest received message, or 0
            // when none is found.
            if (mChatManager != null) {
               mChatManager.setLastMessageTime(lastTimeMessage);
            }
         }
      });
   }

   /**
    * Send pending message that has for some reason not send yet.
    */
   private void sendPendingMessages() {
	   mServiceExecutor.execute(new Runnable() {
		   @Override
		   public void run() {

			   Logger.d(TAG, "Checking for pending messages...");
			   Cursor pendingMessages = null;
			   try {
				   pendingMessages = getContentResolver().query(
						   ChatContract.Message.CONTENT_URI,
						   PendingMessages.PROJECTION_PENDING_MESSAGES,
						   PendingMessages.SELECTION,
						   null,
						   PendingMessages.SORT_ORDER
				   );
				   // A null cursor or a failed moveToFirst counts as zero pending messages.
				   int numberOfMessages = pendingMessages != null && pendingMessages.moveToFirst() ?
						   pendingMessages.getCount() : 0;

				   Logger.d(TAG, "Checking for pending messages... %s",
						   numberOfMessages > 0 ? numberOfMessages + " FOUND" : " NO PENDING MESSAGES");
				   if (numberOfMessages != 0) {
					   Logger.d(TAG, "Sending pending messages...");
					   String messageId;
					   String conversationId;
					   long time;
					   String content;

					   // One values object setting sync_status 1 is reused for every sent message.
					   ContentValues values = new ContentValuesBuilder().put("sync_status", 1).build();

					   // Rows are visited in time order, oldest first.
					   for (int i = 0; i < numberOfMessages; i++) {
						   pendingMessages.moveToPosition(i);

						   messageId = pendingMessages.getString(PendingMessages.PROJECTION_INDEX_CONTENT_ID);
						   conversationId = pendingMessages.getString(PendingMessages.PROJECTION_INDEX_CONVERSATION_ID);
						   time = pendingMessages.getLong(PendingMessages.PROJECTION_INDEX_TIME);
						   content = pendingMessages.getString(PendingMessages.PROJECTION_INDEX_CONTENT);
						   // Only the first attachment of each message is considered.
						   Attachment attachment = getMessageAttachment(messageId);

						   // A local attachment goes through the upload task, which checks
						   // hasMessageSent and marks the row sent itself.
						   if (attachment != null && attachment.isLocal()) {
							   com.pelrenex.shai.app.chat.content.Message message = new com.pelrenex.shai.app.chat.content.Message(
									   messageId, conversationId, mUserId, conversationId, time, true, content, attachment
							   );
							   mUploadAttachmentsExecutor.execute(new SendMessageAttachmentTask(message));

						   } else {
							   // Without a connection nothing is sent and the row keeps
							   // sync_status 0 for the next login.
							   boolean sent = mChatManager.isConnected()
									   && mChatManager.sendMessage(messageId, conversationId, time, content, attachment);
							   if (sent) {
								   Uri uri = ContentUrisHelper
										   .withAppendedId(NOT_NOTIFYING_MESSAGE_URI, messageId);
								   getContentResolver().update(uri, values, null, null);
							   }
						   }
					   }

					   // One notification after the loop, sent even when no message went out.
					   getContentResolver().notifyChange(ChatContract.CHAT_CONTENT_URI, null);
					   Logger.d(TAG, "Sending pending messages... DONE");
				   }

			   } finally {
				   if (pendingMessages != null) {
					   pendingMessages.close();
				   }
			   }
		   }
	   });
   }


   // Service Tools Methods

   /**
    * Gets the latest received message time.
    *
    * @return The latest received message time or 0 if there are no messages received.
    */
   private long getLastReceivedMessageTime() {

      Cursor message = null;
      try {
         message = getContentResolver()
               .query(ChatContract.Message.CONTENT_URI, LasMessageTime.PROJECTION,
                     LasMessageTime.SELECTION, null, null);
         // With no matching cursor or row the method returns 0.
         return message != null && message.moveToFirst() ?
               message.getLong(LasMessageTime.PROJECTION_INDEX_TIME) : 0;

      } finally {
         if (message != null && !message.isClosed()) {
            message.close();
         }
      }
   }



   private void playSendSound() {

      if (mSoundsAvailable) {
         // Arguments are the sound ID, left and right volume 1, priority 1, no loop and normal
         // rate.
         mSoundPool.play(mSoundMessageSent, 1, 1, 1, 0, 1);
      }
   }

   private void playReceivedSound() {

      if (mSoundsAvailable) {
         mSoundPool.play(mSoundMessageReceived, 1, 1, 1, 0, 1);
      }
   }

   /**
    * Shared by history, received and pending messages; time goes to the updated column,
    * messageTime to the time column, and booleans become 1 or 0.
    */
   private ContentValues createMessageValues(String messageId,
   long time,
   int syncStatus,
   String conversationId,
   String senderId,
   String recipientId,
   long messageTime,
   boolean isRead,
   boolean fromMe,
   String content) {

      return new ContentValuesBuilder()
            .put("content_id", messageId)
            .put("updated", time)
            .put("sync_status", syncStatus)
            .put("conversation_id", conversationId)
            .put("sender_id", senderId)
            .put("recipient_id", recipientId)
            .put("time", messageTime)
            .put("is_read", isRead ? 1 : 0)
            .put("from_me", fromMe ? 1 : 0)
            .put("content", content)
            .build();
   }

   private void insertPendingMessage(String conversationId, String messageId, long time, String messageContent) {

      // sync_status 0 and fromMe true make the row match PendingMessages.SELECTION, so it is
      // resent until marked sent.
      ContentValues values = createMessageValues(messageId, time, 0, conversationId, mUserId, conversationId, time, true, true, messageContent);
      getContentResolver().insert(NOT_NOTIFYING_MESSAGE_URI, values);
   }

   private void updatePendingMessageSent(String messageId) {

      // Marks the row sent through the notifying message URI.
      Uri          uri    = ContentUrisHelper.withAppendedId(ChatContract.Message.CONTENT_URI, messageId);
      ContentValues values = new ContentValuesBuilder().put("sync_status", 1).build();
      getContentResolver().update(uri, values, null, null);
   }

   private void insertPendingMessageAttachment(@NonNull Attachment attachment, @NonNull String messageId) {

      Logger.d(TAG, "Creating attachment message: %s", attachment);
      // Without a created date the current time is used.
      long timestamp = attachment.created != null ?
            attachment.created.getTime() :
            System.currentTimeMillis();
      ContentValues values = mDataProviderHandler.createAttachmentValues(
              attachment.id,
              messageId,
              "messages",
              attachment.path.toString(),
              attachment.mimeType,
              attachment.size,
              attachment.name,
              timestamp,
              false
      );

      // For local attachments content_id is set to the local ID, which
      // updatePendingMessageAttachmentSent later uses to delete that row.
      if (attachment.id.startsWith("local") || attachment.isLocal()) {
         values.put("content_id", attachment.id);
      }
      getContentResolver().insert(ContentContract.Attachment.CONTENT_URI, values);
   }

   private void updatePendingMessageAttachmentSent(
         @NonNull Attachment localAttachment,
         @NonNull Attachment sentAttachment,
         @NonNull String messageId
   ) {

      // The local row is deleted quietly before the uploaded one is inserted, so the message is
      // not left with both attachments.
      Uri uri = ContentUrisHelper.withAppendedId(NOT_NOTIFYING_ATTACHMENT_URI, localAttachment.id);
      getContentResolver().delete(uri, null, null);
      long timestamp = sentAttachment.created != null ?
            sentAttachment.created.getTime() :
            System.currentTimeMillis();
      ContentValues values = mDataProviderHandler.createAttachmentValues(
              sentAttachment.id,
              messageId,
              "messages",
              sentAttachment.path.toString(),
              sentAttachment.mimeType,
              sentAttachment.size,
              sentAttachment.name,
            timestamp,
            false
      );
      // The server's attachment is stored linked to the same message ID.
      getContentResolver().insert(ContentContract.Attachment.CONTENT_URI, values);
   }

   @Nullable
   private Boolean hasMessageSent(@NonNull String messageId) {

      Uri     uri     = ContentUrisHelper.withAppendedId(ChatContract.Message.CONTENT_URI, messageId);
      Cursor  message = null;
      Boolean sent    = null;
      try {
         message = getContentResolver().query(uri, new String[]{"sync_status"}, null, null, null);
         if (message != null && message.moveToFirst()) {
            sent = message.getInt(0) == 1;
         }
      } finally {

         if (message != null && !message.isClosed()) {
            message.close();
         }
      }
      return sent;
   }

   private Attachment getMessageAttachment(@NonNull String messageId) {

      List<Attachment> attachments = mDataProviderHandler.getAttachments(messageId, "messages");
      // Returns the first attachment, or null when the message has none.
      return Lists2.isNotEmpty(attachments) ? attachments.get(0) : null;
   }

   private Attachment uploadAttachment(@NonNull Attachment attachment, String conversationId) {

      Logger.d(TAG, "Uploading message's attachment...");
      Attachment result;
      try {
       Attachment file = attachment;
         // Uploads a one-file list; the second parameter joins user and conversation, so "u1" and
         // "c9" give "u1,c9".
         List<Attachment> uploadedFile = new UploadAttachmentsOperation(getApplicationContext())
               .execute(new UploadAttachmentsOperation.Params(
                     Lists.newArrayList(file),
                     mUserId + "," + conversationId,
                     "chat"
               ));

         Logger.d(TAG, "Uploading message's attachment... DONE");
         // Returns the first uploaded file, or null when none came back or OperationException was
         // thrown.
         result = uploadedFile != null && uploadedFile.size() > 0 ?
               uploadedFile.get(0) :
               null;

      } catch (OperationException e) {
         Logger.w(TAG, "Failed uploading message's attachment: %s", attachment);
         result = null;
      }
      return result;
   }



   /** Internal Objects and Methods **/

   @SuppressWarnings("deprecation")
   private SoundPool createSoundPool() {
      // One stream with notification usage on API 21 and above; older versions use the deprecated
      // constructor with the notification stream.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
            new SoundPool.Builder()
                  .setMaxStreams(1)
                  .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                  .build() :
            new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
   }

   /**
    * Service binder that is used to bind the service to {@link ServiceConnection}.
    */
   public class LocalBinder extends Binder {

      /**
       * Package-private, so only code in this package can reach the service instance.
       */
      ChatService getService() {

         return ChatService.this;
      }
   }

   /**
    * Runnable task for sending a message with it's attachment.
    * It is designed to be executed in another executor, instead of the service's executor.
    */
   private class SendMessageAttachmentTask implements Runnable {

      /**
       * Holds the message with its local attachment; it runs on mUploadAttachmentsExecutor.
       */
      final com.pelrenex.shai.app.chat.content.Message message;

      private SendMessageAttachmentTask(@NonNull com.pelrenex.shai.app.chat.content.Message message) {

         this.message = message;
      }



      @Override
      public void run() {

         Logger.d(TAG, "Sending pending message with attachment...");
         // Skips the upload when the message row already has sync_status 1.
         if (hasMessageSent(message.id)) {
            Logger.d(TAG, "Sending pending message with attachment... MESSAGE ALREADY SENT");

         } else {
            Attachment sentAttachment = uploadAttachment(message.attachment, message.conversationId);
            // If the upload fails, nothing is changed and the message stays pending with its local
            // attachment until the next login.
            if (sentAttachment != null) {
               updatePendingMessageAttachmentSent(message.attachment, sentAttachment, message.id);

               // Without a connection the attachment row is still replaced, but the message stays
               // unsent.
               if (mChatManager.isConnected()) {
                  boolean sent = mChatManager.sendMessage(
                        message.id,
                        message.conversationId,
                        message.time,
                        message.content,
                        sentAttachment
                  );
                  if (sent) {
                     updatePendingMessageSent(message.id);
                  }
               }
            }
            Logger.d(TAG, "Sending pending message with attachment... DONE");
            // Observers are notified after either result of an attempted upload.
            getContentResolver().notifyChange(ChatContract.CHAT_CONTENT_URI, null);
         }
      }
   }

   /**
    * Broadcast listener for shutting down the service.
    */
   private class ShutdownNowReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {

         String action = intent.getAction();
         // The action is compared ignoring case, and only ACTION_SHUTDOWN_NOW triggers the
         // immediate shutdown.
         if (ACTION_SHUTDOWN_NOW.equalsIgnoreCase(action)) {
            shutdownServiceNow();
         }
      }
   }
}
