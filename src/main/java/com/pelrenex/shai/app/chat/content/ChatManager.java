/*
 * Wraps one Smack XMPP TCP connection for the chat. `login` stores the credentials, builds a
 * connection and connects it on a one-thread executor. Smack then calls `connected`, which starts
 * the login, and `authenticated`, which sets up the roster and chat manager, announces presence
 * and asks for conversation history. Connection events reach the connection listener on the main
 * thread through `mMainHandler` message codes. A failed connect or login schedules a delayed
 * `MESSAGE_RECONNECT`, which rebuilds the connection while credentials remain and otherwise logs
 * out. `mConnectionLock` guards the connection field shared by the main thread, the executor and
 * Smack's callback threads.
 */
package com.pelrenex.shai.app.chat.content;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.app.chat.content.result.Access;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.network.endpoint.ChatEndpoint;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

public class ChatManager implements ConnectionListener, RosterListener, StanzaListener {
	private static final String TAG = ChatManager.class.getSimpleName();

	/**
	 * Copied into `SmackConfiguration.DEBUG` at the start of every `login` call.
	 */
	private static final boolean LOG_VERBOSE = false;

	/**
	 * In milliseconds. Divided by 1000 it gives the 10-second fixed delay for
	 * `ReconnectionManager`, and it is also the delay before a queued `MESSAGE_RECONNECT` runs.
	 */
	private static final long CHAT_RECONNECTION_TIME = 10000;
	/**
	 * Reply timeout in milliseconds, set on each connection in `initializeConnection`.
	 */
	private static final long CHAT_CONNECTION_TIME_OUT = 30000;

	/**
	 * Handler codes: only `what` is read, and no message carries a payload.
	 */
	private static final int MESSAGE_CONNECTION_SUCCESS = 0x0B;
	private static final int MESSAGE_CONNECTION_FAILED = 0x0C;
	private static final int MESSAGE_ERROR_AUTHENTICATION = 0x0D;

	private static final int MESSAGE_LOGGED_IN = 0x15;
	private static final int MESSAGE_LOGGED_OUT = 0x16;

	private static final int MESSAGE_RECONNECT = 0x1F;

	private final Context mContext;

	private String mUserName;
	private String mPassword;
	private String mServerPath;

	/**
	 * Sent as the `since` value of the history request after each authentication; with 0 the
	 * stanza leaves the attribute out.
	 */
	private long mLastMessageTime = 0;

	/**
	 * A single thread runs connect, login, stanza sends and disconnect one at a time, in the order
	 * they were queued.
	 */
	private final ExecutorService mServiceExecutor = Executors.newFixedThreadPool(1);

	/**
	 * Bound to the main looper, so connection listener callbacks run on the main thread whichever
	 * thread posted the message.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message inputMessage) {
			switch (inputMessage.what) {
				case MESSAGE_CONNECTION_FAILED:
					if (mOnConnectionEventListener != null) {
						mOnConnectionEventListener.onConnectionFailed();
					}

					break;

				case MESSAGE_CONNECTION_SUCCESS:
					if (mOnConnectionEventListener != null) {
						mOnConnectionEventListener.onConnectionSuccess();
					}

					break;

				case MESSAGE_ERROR_AUTHENTICATION:
					if (mOnConnectionEventListener != null) {
						mOnConnectionEventListener.onAuthenticationError();
					}

					break;

				case MESSAGE_LOGGED_IN:
					if (mOnConnectionEventListener != null) {
						mOnConnectionEventListener.onLogin();
					}

					break;

				case MESSAGE_LOGGED_OUT:
					if (mOnConnectionEventListener != null) {
						mOnConnectionEventListener.onLogout();
					}

					break;

				case MESSAGE_RECONNECT:
					// The old connection's listeners are detached first, so its close events no
					// longer reach this object.
					releaseConnection();

					if (hasCredentials()) {
						// Captured before `initializeConnection` replaces the field. Because the
						// executor has one thread, this disconnect runs before the connect that
						// `startConnection` queues next.
						final XMPPTCPConnection oldConnection = mConnection;
						if ((oldConnection != null) && oldConnection.isConnected()) {
							mServiceExecutor.execute(new Runnable() {
								@Override
								public void run() {
									oldConnection.disconnect();
								}
							});
						}

						initializeConnection(createNewConnection());
						startConnection();
					} else {
						// Credentials were cleared in the meantime (for example by `logout`), so
						// the reconnect turns into a logout with the callback.
						logout(true);
					}

					break;
			}
		}
	};

	private OnConnectionEventListener mOnConnectionEventListener = null;
	private OnChatEventListener mOnChatEventListener = null;

	/**
	 * One instance supplies both the stanza filter registered in `initializeConnection` and the
	 * handler lookup in `processPacket`.
	 */
	private final StanzaExtensionHandlerFactory mStanzaExtensionHandlerFactory = new StanzaExtensionHandlerFactory();

	private final Object mConnectionLock = new Object();

	/**
	 * Volatile so that reads made outside the lock, as in `sendMessage`, see the latest
	 * connection.
	 */
	private volatile XMPPTCPConnection mConnection = null;
	private Roster mRoster = null;
	private org.jivesoftware.smack.chat.ChatManager mChatManager = null;

	/**
	 * Becomes true only in `authenticated`. Logout, connection close, close on error and failed
	 * reconnection reset it.
	 */
	private volatile boolean mIsConnected = false;

	/**
	 * `ProviderManager` and the `ReconnectionManager` defaults are static, so these registrations
	 * apply to every connection created afterwards.
	 */
	public ChatManager(Context context) {
		mContext = context;

		ProviderManager.addExtensionProvider(
			"timestamp",
			"message-timestamp",
			new MessageTimestampProvider());

		ProviderManager.addExtensionProvider(
			"message-id",
			"message-id",
			new MessageIdProvider());

		ProviderManager.addExtensionProvider(
			MessageAttachmentExtension.ELEMENT_NAME,
			MessageAttachmentExtension.NAMESPACE,
			new MessageAttachmentProvider());

		ReconnectionManager.setDefaultReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.FIXED_DELAY);
		ReconnectionManager.setDefaultFixedDelay((int) (ChatManager.CHAT_RECONNECTION_TIME / 1000));
		ReconnectionManager.setEnabledPerDefault(true);
	}

	public void setOnConnectionEventListener(OnConnectionEventListener value) {
		mOnConnectionEventListener = value;
	}

	public void setOnChatEventListener(OnChatEventListener value) {
		mOnChatEventListener = value;
	}

	/**
	 * Logins to the chat server with the given credentials.
	 *
	 * @param userName   user name (without @server)
	 * @param password   password
	 * @param serverPath server name (without user@)
	 */
	public void login(String userName, String password, String serverPath) {
		// The values are stored even when one is empty. In that case nothing connects and
		// `hasCredentials` stays false.
		SmackConfiguration.DEBUG = ChatManager.LOG_VERBOSE;

		mUserName = userName;
		mPassword = password;
		mServerPath = serverPath;

		if (TextUtils2.areNotEmpty(mUserName, mPassword, mServerPath)) {
			initializeConnection(createNewConnection());
			startConnection();
		}
	}

	/**
	 * Disconnects the connection and release credentials.
	 */
	public void logout(boolean invokeCallback) {
		// Clearing the flag and credentials first makes a pending `MESSAGE_RECONNECT` or a later
		// `connected` callback log out instead of reconnecting.
		mIsConnected = false;

		removeCredentials();

		if (mRoster != null) {
			mRoster.removeRosterListener(this);
			mRoster = null;
		}

		synchronized (mConnectionLock) {
			// With no connection the method returns here, so `MESSAGE_LOGGED_OUT` is not posted
			// even when `invokeCallback` is true.
			if (mConnection == null) {
				return;
			}
		}

		releaseConnection();

		// Queued on the executor ahead of the disconnect task, so the unavailable presence goes
		// out before the connection is closed.
		sendStanza(new Presence(Presence.Type.unavailable));

		disconnect(invokeCallback);
	}

	public boolean isConnected() {
		return mIsConnected;
	}

	/**
	 * Sends a message to the provided user
	 *
	 * @return true if the message was handed to the connection
	 */
	public boolean sendMessage(String id, String conversationId, long timestamp, String body, Attachment attachment) {
		Logger.d(TAG, "Sending new message: id=%s, conversation=%s, content=%s, timestamp=%d, hasAttachment=%b",
			id, conversationId, body, timestamp, attachment != null);

		// The volatile field is read once, so the null check, the connected check and the use all
		// apply to the same connection.
		final XMPPTCPConnection connection = mConnection;
		if ((mChatManager != null) && (connection != null) && connection.isConnected()) {
			// For example, conversation `c1` on server `host` gives the address `c1@host`.
			String adress = conversationId + "@" + mServerPath;

			Chat chat = mChatManager.createChat(adress);

			MessageTimestampExtension timestampExtension = new MessageTimestampExtension();
			timestampExtension.setTimestamp(timestamp);

			MessageIdExtension idExtension = new MessageIdExtension();
			idExtension.setId(id);

			org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message(adress, body);
			message.addExtension(timestampExtension);
			message.addExtension(idExtension);

			if (attachment != null) {
				MessageAttachmentExtension attachmentExtension = new MessageAttachmentExtension();
				attachmentExtension.setAttachment(attachment);

				message.addExtension(attachmentExtension);
			}

			message.setStanzaId(null);
			message.setPacketID(null);

			try {
				chat.sendMessage(message);

				Logger.d(TAG, "Sending new message... DONE");
				
				return true;
			} catch (SmackException.NotConnectedException e) {
				Logger.w(TAG, "Failed sending message: %s", e.getMessage());
			}
		}

		Logger.w(TAG, "Failed sending message: %s", "NOT CONNECTED");
		
		return false;
	}

	/**
	 * Does nothing until `mChatManager` exists, that is, until at least one authentication. The
	 * stanza is queued and dropped if no connection is open.
	 */
	public void sendAccessTime(String conversationId) {
		if (mChatManager != null) {
			String adress = conversationId + "@" + mServerPath;

			Logger.d(TAG, "Sending access time: userId=%s", adress);
			
			sendStanza(new AccessStanza(adress));
		}
	}

	public long getLastMessageTime() {
		return mLastMessageTime;
	}

	public void setLastMessageTime(long lastMessageTime) {
		mLastMessageTime = lastMessageTime;
	}

	@Override
	public void connected(XMPPConnection connection) {
		Logger.i(TAG, "Connection established.");

		// When a connection other than the stored one reports itself connected while the stored
		// one is still up, the stored one is closed on this callback thread and the new one is
		// adopted.
		if ((mConnection != null) && mConnection.isConnected() && !mConnection.equals(connection)) {
			Logger.i(TAG, "Closing old connection.");

			releaseConnection();

			mConnection.disconnect();
			mConnection = null;

			if (hasCredentials()) {
				Logger.i(TAG, "Creating new connection.");
				initializeConnection((XMPPTCPConnection) connection);
			}
		}

		if (hasCredentials()) {
			startLogin();
		} else {
			logout(true);
		}
	}

	@Override
	public void authenticated(XMPPConnection connection, boolean resumed) {
		Logger.i(TAG, "Login success.");

		// The roster and chat manager are taken from the current connection after each
		// authentication. `sendMessage` and `sendAccessTime` need `mChatManager` to be set.
		mRoster = Roster.getInstanceFor(mConnection);
		mRoster.addRosterListener(this);

		mChatManager = org.jivesoftware.smack.chat.ChatManager.getInstanceFor(mConnection);

		sendStanza(new Presence(Presence.Type.available));
		// Uses `mLastMessageTime` as it is at this moment, so a value set earlier through
		// `setLastMessageTime` becomes the `since` attribute.
		sendStanza(new ConversationsHistoryStanza(mLastMessageTime));

		// Set only after the presence and history stanzas are queued.
		mIsConnected = true;

		mMainHandler.sendEmptyMessage(MESSAGE_LOGGED_IN);
	}

	@Override
	public void connectionClosed() {
		Logger.d(TAG, "Connection closed.");

		// Unlike a close on error, a normal close posts no event.
		mIsConnected = false;
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		Logger.w(TAG, "Connection closed due to an error: %s", e.getMessage());

		mIsConnected = false;

		mMainHandler.sendEmptyMessage(MESSAGE_CONNECTION_FAILED);
	}

	@Override
	public void reconnectionSuccessful() {
		Logger.d(TAG, "Connection re-established.");
	}

	@Override
	public void reconnectingIn(int seconds) {
		Logger.d(TAG, "Reconnecting in %d seconds.", seconds);
	}

	@Override
	public void reconnectionFailed(Exception e) {
		Logger.w(TAG, "Reconnecting failed due to an error: %s", e.getMessage());

		mIsConnected = false;

		mMainHandler.sendEmptyMessage(MESSAGE_CONNECTION_FAILED);
	}

	@Override
	public void entriesAdded(Collection<String> collection) {

	}

	@Override
	public void entriesUpdated(Collection<String> collection) {

	}

	@Override
	public void entriesDeleted(Collection<String> collection) {

	}

	@Override
	public void presenceChanged(Presence presence) {
		Logger.d(TAG, "Presence changed: %s", presence);

		if (mOnChatEventListener != null) {
			// The user id is the part of the sender address before the first `@`.
			mOnChatEventListener.onUserPresenceChanged(ChatUtils.getUserId(presence.getFrom()), presence.isAvailable());
		}
	}

	@Override
	public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
		StanzaExtensionHandler stanzaExtensionHandler =
			mStanzaExtensionHandlerFactory.getStanzaExtensionHandler(packet);

		if (stanzaExtensionHandler != null) {
			stanzaExtensionHandler.handle(packet, mOnChatEventListener);
		}
	}

	/**
	 * Builds the connection from the stored credentials, with TLS required and compression
	 * enabled.
	 */
	private XMPPTCPConnection createNewConnection() {
		XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
				.setUsernameAndPassword(mUserName, mPassword)
				.setServiceName(mServerPath)
				.setCompressionEnabled(true)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.required);

		// Without a socket address Smack looks the domain up in DNS.
		Uri socket = ChatEndpoint.getSocketUri();
		if (socket != null) {
			builder.setHost(socket.getHost()).setPort(socket.getPort());
		}

		return new XMPPTCPConnection(builder.build());
	}

	/**
	 * Replaces the field without detaching the previous connection; callers run
	 * `releaseConnection` first when that is needed.
	 */
	private void initializeConnection(XMPPTCPConnection connection) {
		synchronized (mConnectionLock) {
			mConnection = connection;
			mConnection.addConnectionListener(this);
			mConnection.addAsyncStanzaListener(this, mStanzaExtensionHandlerFactory.getsSupportedStanzasFilter());
			mConnection.setPacketReplyTimeout(ChatManager.CHAT_CONNECTION_TIME_OUT);
		}
	}

	/**
	 * Only detaches the listeners. `mConnection` stays set, so later sends and disconnects can
	 * still use it.
	 */
	private void releaseConnection() {
		synchronized (mConnectionLock) {
			if (mConnection != null) {
				mConnection.removeConnectionListener(this);
				mConnection.removeAsyncStanzaListener(this);
			}
		}
	}

	/**
	 * Expects `mConnection` to be non-null. The check is repeated on the executor because the
	 * state can change before the task runs.
	 */
	private void startConnection() {
		synchronized (mConnectionLock) {
			if (mConnection.isConnected()) {
				return;
			}
		}

		mServiceExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Logger.i(TAG, "Starting connection.");

				try {
					synchronized (mConnectionLock) {
						if (!mConnection.isConnected()) {
							mConnection.connect();
						}
					}
				} catch (SASLErrorException e) {
					Logger.e(TAG, "Failed to connect service: ", e);

					mMainHandler.sendEmptyMessage(MESSAGE_ERROR_AUTHENTICATION);
				} catch (SmackException | IOException | XMPPException e) {
					Logger.e(TAG, "Failed to connect service: ", e);

					requestPendingReconnection();
				}
			}
		});
	}

	/**
	 * Login runs under the lock, so `initializeConnection` on another thread waits until it ends.
	 */
	private void startLogin() {
		mServiceExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "Performing login.");

				try {
					synchronized (mConnectionLock) {
						mConnection.login();
					}
				} catch (SASLErrorException e) {
					Logger.e(TAG, "Failed to connect service: ", e);

					mMainHandler.sendEmptyMessage(MESSAGE_ERROR_AUTHENTICATION);
				} catch (SmackException.AlreadyLoggedInException e) {
					Logger.w(TAG, "Already logged in: ", e);
				} catch (SmackException | IOException | XMPPException e) {
					Logger.e(TAG, "Failed to connect service: ", e);

					requestPendingReconnection();
				}
			}
		});
	}

	/**
	 * With nothing connected, the callback is posted right away. Otherwise the executor closes the
	 * connection, clears the field and then posts the callback.
	 */
	private void disconnect(final boolean invokeCallback) {
		synchronized (mConnectionLock) {
			if ((mConnection == null) || !mConnection.isConnected()) {
				if (invokeCallback) {
					mMainHandler.sendEmptyMessage(MESSAGE_LOGGED_OUT);
				}

				return;
			}
		}

		mServiceExecutor.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (mConnectionLock) {
					if ((mConnection != null) && mConnection.isConnected()) {
						mConnection.disconnect();
						mConnection = null;
					}
				}

				if (invokeCallback) {
					mMainHandler.sendEmptyMessage(MESSAGE_LOGGED_OUT);
				}
			}
		});
	}
	/**
	 * Each call queues one more delayed message, and messages already queued are not removed.
	 */
	private void requestPendingReconnection(){
		Logger.i(TAG, "Reconnecting in %d seconds...", (CHAT_RECONNECTION_TIME / 1000));

		mMainHandler.sendEmptyMessageDelayed(MESSAGE_RECONNECT, CHAT_RECONNECTION_TIME);
	}

	/**
	 * Queued on the executor. The stanza is dropped when there is no connection or it is not
	 * connected.
	 */
	private void sendStanza(final Stanza stanza) {
		mServiceExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (mConnectionLock) {
						if (mConnection != null) {
							mConnection.sendStanza(stanza);
						}
					}
				} catch (SmackException.NotConnectedException e) {
					// not connected: the stanza is dropped
				}
			}
		});
	}

	/**
	 * True only when all three values are non-empty.
	 */
	private boolean hasCredentials() {
		return TextUtils2.areNotEmpty(mUserName, mPassword, mServerPath);
	}

	private void removeCredentials() {
		mUserName = null;
		mPassword = null;
		mServerPath = null;
	}

	/**
	 * Invoked on the main thread from `mMainHandler`.
	 */
	public interface OnConnectionEventListener {
		void onConnectionSuccess();

		void onConnectionFailed();

		void onAuthenticationError();

		void onLogin();

		void onLogout();
	}

	/**
	 * Called straight from Smack listener callbacks and stanza handlers, not through
	 * `mMainHandler`.
	 */
	public interface OnChatEventListener {
		void onConversationsHistoryRetrieved(List<Conversation> conversations);

		void onMessageReceived(Message message);

		void onUserPresenceChanged(String userId, boolean isOnline);

		void onAccessResponse(Access access);
	}
}
