/*
 * Runs a walk-with-me session for a caller bound through LocalBinder: it creates a server session,
 * reports location on timers, sends a panic and stops the session. Network operations are queued
 * on a single-thread executor, and their results come back as Messages to mServiceHandler on the
 * main looper, which stores the session id and switches timers. Before a panic, a java.util.Timer
 * queues a location update every five seconds. After a successful panic, a one-hour CountDownTimer
 * queues one every 30 seconds and then stops the service. Once mIsShuttingDown is set by the
 * shutdown broadcast, a token error or the end of that timer, queued work and incoming messages
 * are dropped.
 */
package com.pelrenex.shai.app.walkWithMe;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.operation.WWMCreateSessionOperation;
import com.pelrenex.shai.operation.WWMPanicOperation;
import com.pelrenex.shai.operation.WWMStopSessionOperation;
import com.pelrenex.shai.operation.WWMUpdateLocationOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.operation.exceptions.TokenExpiredException;
import com.pelrenex.shai.operation.exceptions.TokenInvalidException;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WalkWithMeService extends Service {
	private static final String TAG 		  = WalkWithMeService.class.getSimpleName();
	/**
	 * Local broadcast action sent by shutdownNow and handled by ShutdownNowReceiver.
	 */
	private static final String ACTION_SHUTDOWN_NOW = "com.chabad.pas.action.wwm.ACTION_SHUTDOWN_NOW";
	
	/**
	 * Shared by all callers. bind() starts the service on every call, so the
	 * started service keeps running after every connection unbinds, until stopSelf.
	 */
	private static Set<ServiceConnection> SERVICE_CONNECTIONS = new HashSet<>();

	/**
	 * Values of Message.what that worker threads post to mServiceHandler.
	 */
	private static final int MESSAGE_ERROR 				= 1;
	private static final int MESSAGE_GET_SESSION_SUCCESS 	= 2;
	private static final int MESSAGE_PANIC_SUCCESS 	= 3;
	private static final int MESSAGE_PANIC_FAILED 	= 4;

	/**
	 * Post-panic reporting lasts 3,600,000 ms; at the 30,000 ms interval that gives about 120
	 * location updates before the service stops itself.
	 */
	private static final long COUNTDOWN_TIMER_TIME_AFTER_PANIC    		  = (60 * 60) * 1000; //One hour
	/**
	 * Length of the TimerController countdown, which ticks about once per
	 * COUNTDOWN_TIMER_INTERVAL: 4000 ms at 1000 ms gives about four ticks, then onFinish.
	 */
	private static final long COUNTDOWN_TIMER_TIME                		  = 4 * 1000; //Four seconds
	private static final long COUNTDOWN_TIMER_INTERVAL            		  = 1000;
	private static final long COUNTDOWN_TIMER_INTERVAL_BEFORE_PANIC  = 5 * 1000;
	private static final long COUNTDOWN_TIMER_INTERVAL_AFTER_PANIC 	  = 30 * 1000;

	private IBinder mBinder = null;
	/**
	 * Only written by setSessionStatus and by stopSession, which resets it to IDLE; no other code
	 * here reads it.
	 */
	private WalkWithMeStatus mStatus;

	/**
	 * Guards mSessionId, which the main-thread handler and the executor thread both read and
	 * write.
	 */
	private final Object mSessionIdLock = new Object();
	/**
	 * Null or empty while there is no session; set from the create-session result in the handler,
	 * or by the sendPanic worker.
	 */
	private String mSessionId = null;

	private CountDownTimer mLocationAfterPanicTimer = null;
	private Timer mLocationBeforePanicTimer = null;

	private TimerController mTimerController = null;

	private boolean mPanicIsRunning ;
	/**
	 * True while the post-panic CountDownTimer exists, so the handler knows to cancel it before
	 * restarting reporting.
	 */
	private boolean mLocationAfterPanicIsRunning ;

	/**
	 * A single worker thread, so queued operations run one at a time in the order they were
	 * submitted.
	 */
	private ExecutorService mExecutorService;

	private final Set<OnPanicResponseListener> mPanicResponseListeners = new HashSet<>();
	private final Set<OnPanicTimerListener>    mOnPanicTimerListeners  = new HashSet<>();
	
	private class ShutdownNowReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The flag makes repeated broadcasts call stopSelf only once.
			if (ACTION_SHUTDOWN_NOW.equalsIgnoreCase(action) && !mIsShuttingDown) {
				mIsShuttingDown = true;
				stopSelf();
			}
		}
	}
	private ShutdownNowReceiver mShutdownNowReceiver;

	private final IntentFilter mShutdownNowFilter = new IntentFilter(ACTION_SHUTDOWN_NOW);

	/**
	 * Volatile because executor and Timer threads read it through isServiceShuttingDown while the
	 * main thread sets it.
	 */
	private volatile boolean mIsShuttingDown = false;

    public static final void bind(Context context, ServiceConnection serviceConnection) {
		// Binding with flags 0 does not create the service, so the explicit start creates it
		// first; the connection is recorded only if the bind succeeds.
		context.startService(new Intent(context, WalkWithMeService.class));
		if (context.bindService(new Intent(context, WalkWithMeService.class), serviceConnection, 0)) {
			SERVICE_CONNECTIONS.add(serviceConnection);
		}
	}

	public static final void unbind(Context context, ServiceConnection serviceConnection) {
		// Only connections that bind recorded are unbound, so a repeated or unknown unbind does
		// nothing.
		if (SERVICE_CONNECTIONS.remove(serviceConnection)) {
			context.unbindService(serviceConnection);
		}
	}

	public static final void shutdownNow(Context context) {
		// LocalBroadcastManager delivers this only to receivers in this process, here
		// ShutdownNowReceiver.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SHUTDOWN_NOW));
	}

	public class LocalBinder extends Binder {
		WalkWithMeService getService() {
			return WalkWithMeService.this;
		}
	}

	/**
	 * Runs on the main looper, so listener callbacks, Toasts and CountDownTimer creation all
	 * happen on the main thread.
	 */
	private final Handler mServiceHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (!isServiceShuttingDown()) {
				switch (msg.what) {
					case MESSAGE_ERROR:
						// A MESSAGE_ERROR with no exception attached, as stopSession sends for a
						// missing id, is ignored.
						if (msg.obj != null && msg.obj instanceof OperationException) {
							final OperationException exception = (OperationException) msg.obj;
							if (exception instanceof TokenExpiredException
									|| exception instanceof TokenInvalidException) {
								mIsShuttingDown = true;
								stopSelf();
							} else {
								Toast.makeText(WalkWithMeService.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
						break;
					case MESSAGE_GET_SESSION_SUCCESS:
						// A null or non-String result clears the id, and then the before-panic
						// timer is not started.
						synchronized (mSessionIdLock) {
							mSessionId = null;
							if(msg.obj != null && msg.obj instanceof String) {
								mSessionId = (String) msg.obj;
							}
						}
						// Any post-panic reporting is cancelled first;
						// startLocationTimerBeforePanic cancels its own previous Timer.
						if(mLocationAfterPanicIsRunning)
							stopLocationTimer();
						if(TextUtils2.isNotEmpty(mSessionId))
							startLocationTimerBeforePanic(COUNTDOWN_TIMER_INTERVAL_BEFORE_PANIC);
						break;

					case MESSAGE_PANIC_SUCCESS:

						// Cancelling the running hour first means each successful panic restarts
						// the full one-hour reporting period.
						if(mLocationAfterPanicIsRunning)
							stopLocationTimer();

						for(OnPanicResponseListener listener : mPanicResponseListeners){
							listener.onPanicSuccess();
						}

						startLocationTimerAfterSuccessPanic( COUNTDOWN_TIMER_TIME_AFTER_PANIC,
															 COUNTDOWN_TIMER_INTERVAL_AFTER_PANIC);
						break;
					case MESSAGE_PANIC_FAILED:

						for(OnPanicResponseListener listener : mPanicResponseListeners){
							listener.onPanicFailed();
						}
						break;
				}
			}
		}
	};

	public void startSession(){
		// Clears all timers and the session id before asking for a new one, so no location update
		// is sent until the new id arrives.
		stopLocationTimerBeforePanic();
		stopPanicTimer();
		stopLocationTimer();
		synchronized (mSessionIdLock) {
			mSessionId = null;
		}

		if (!isServiceShuttingDown()) {
			mExecutorService.execute(new Runnable() {
				@Override
				public void run() {
					// Shutdown is checked again inside the task because it may run long after it
					// was queued.
					if (!isServiceShuttingDown()) {
						try {
							String sessionId = (new WWMCreateSessionOperation(getApplicationContext()))
									.execute(null);

							if (!isServiceShuttingDown()) {
								Message msg = Message.obtain();
								msg.what = MESSAGE_GET_SESSION_SUCCESS;

								msg.obj = sessionId;
								mServiceHandler.sendMessage(msg);
							}
						} catch (OperationException e) {
							Message msg = Message.obtain();
							msg.what = MESSAGE_ERROR;
							msg.obj = e;
							mServiceHandler.sendMessage(msg);
						}
					}
				}
			});
		}
	}
	private void startTrackLocation(){
		Logger.d(TAG,"startTrackLocation");
		if (!isServiceShuttingDown()) {

			mExecutorService.execute (
				new Runnable() {
					@Override
					public void run() {
						try
						{
							Logger.w(TAG, "Update session location...");
							// The task returns without a network call when no session id is
							// stored.
							if (!isServiceShuttingDown()) {
								synchronized (mSessionIdLock) {
									if (TextUtils.isEmpty(mSessionId)) {
										Logger.w(TAG, "Updating location failed, no session id!");
										return;
									}
								}
							}
							if (!isServiceShuttingDown()) {
								new WWMUpdateLocationOperation(getApplicationContext()).execute(mSessionId);
								Logger.w(TAG, "Update session location success");
							}
						}
						catch ( OperationException e) {
							Logger.w(TAG, "Update session location failed");
							Message msg = Message.obtain();
							msg.what = MESSAGE_ERROR;
							msg.obj = e;
							mServiceHandler.sendMessage(msg);
						}
					}
				}
			);
		}
	}
	public void stopSession(){
		Logger.d(TAG, "stopSession");
		stopLocationTimerBeforePanic();
		stopLocationTimer();
		mStatus = WalkWithMeStatus.IDLE;
		final String sessionId;
		// The id is taken and cleared before the task is queued, so later location ticks find no
		// session and skip their updates.
		synchronized (mSessionIdLock) {
			sessionId = mSessionId;
			mSessionId = null;
		}

		if (!isServiceShuttingDown()) {

			mExecutorService.execute (
				new Runnable() {
					@Override
					public void run() {
						try {
							if (!isServiceShuttingDown()) {
								synchronized (mSessionIdLock) {
									// A missing id is reported as MESSAGE_ERROR with no exception,
									// which the handler ignores.
									if (TextUtils.isEmpty(sessionId)) {
										Logger.w(TAG, "Stopping session failed, no session id!");
										mServiceHandler.sendEmptyMessage(MESSAGE_ERROR);
										return;
									}
								}
							}
							if (!isServiceShuttingDown()) {
								new WWMStopSessionOperation(getApplicationContext()).execute(sessionId);
							}
						} catch (OperationException e) {
							Message msg = Message.obtain();
							msg.what = MESSAGE_ERROR;
							msg.obj = e;
							mServiceHandler.sendMessage(msg);
						}
					}
				}
			);
		}
	}
	public void sendPanic(){
		Logger.d(TAG,"sendPanic");
		if (!isServiceShuttingDown()) {
			mExecutorService.execute(
				new Runnable() {
					@Override
					public void run() {
						if (!isServiceShuttingDown()) {
							try {
								// Creates a session when none exists, so a panic
								// can be sent without startSession. The lock is not held during
								// that network call.
								String sessionId;
								synchronized (mSessionIdLock) {
									sessionId = mSessionId;
								}
								if (TextUtils.isEmpty(sessionId)) {
									sessionId = (new WWMCreateSessionOperation(getApplicationContext())).execute(null);
									synchronized (mSessionIdLock) {
										// If another path stored an id during the network call,
										// that id is kept and the newly created one is discarded.
										if (TextUtils.isEmpty(mSessionId)) {
											mSessionId = sessionId;
										} else {
											sessionId = mSessionId;
										}
									}
								}
								if (!isServiceShuttingDown()) {
									// Success is posted only if the panic operation returns
									// normally; an exception from either the create or the panic
									// call becomes MESSAGE_PANIC_FAILED.
									new WWMPanicOperation(getApplicationContext()).execute(sessionId);

									if (!isServiceShuttingDown()) {
										Message msg = Message.obtain();
										msg.what = MESSAGE_PANIC_SUCCESS;
										mServiceHandler.sendMessage(msg);
									}
								}
							} catch (OperationException e) {
								Message msg = Message.obtain();
								msg.what = MESSAGE_PANIC_FAILED;
								msg.obj = e;
								mServiceHandler.sendMessage(msg);
							}
						}
					}
				}
			);
		}
	}

	/**
	 * Listener sets are plain HashSets; the handler and the CountDownTimer callbacks iterate them
	 * on the main thread.
	 */
	public void addOnPanicResponseListener(OnPanicResponseListener listener) {
		mPanicResponseListeners.add(listener);
	}

	public void removeOnPanicResponseListener(OnPanicResponseListener listener){
		mPanicResponseListeners.remove(listener);
	}

	/**
	 * Returns the remaining milliseconds from the last tick, or 0 before the first tick and after
	 * stop.
	 */
	public long getPanicTimerTime(){
		return mTimerController.getCurrentTime();
	}
	public boolean isPanicTimerRunning(){
		return mTimerController.isPanicRunning();
	}

	public void addProgressChangeListener(OnPanicTimerListener listener){
		mOnPanicTimerListeners.add(listener);
	}

	public void removeProgressChangeListener(OnPanicTimerListener listener){
		mOnPanicTimerListeners.remove(listener);
	}

	/**
	 * Does nothing before onCreate has created the controller.
	 */
	public void startPanicTimer(){
		if(mTimerController != null)
			mTimerController.start();
	}

	public void stopPanicTimer(){
		if(mTimerController != null)
			mTimerController.stop();
	}

	public void setSessionStatus(WalkWithMeStatus status){
		mStatus = status;
	}

	public WalkWithMeStatus getSessionStatus(){
		return mStatus;
	}

	public boolean isSessionStarted(){
		// Reads the id without taking mSessionIdLock.
		return mSessionId != null;
	}

    /**
	 * ************************************************************************************************************
	 * Service
	 */

	@Override
	public void onCreate() {
		super.onCreate();

		Logger.i(TAG, "Creating service...");

		mIsShuttingDown = false;
		mShutdownNowReceiver = new ShutdownNowReceiver();
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mShutdownNowReceiver, mShutdownNowFilter);

		// One thread, so session, location, stop and panic calls never overlap.
		mExecutorService = Executors.newFixedThreadPool(1);
		mTimerController = new TimerController();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		if (mBinder == null) {
			mBinder = new LocalBinder();
		}
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.i(TAG, "onUnbindService");
		// Returning false means onRebind is not called, and the next bind goes through onBind,
		// which creates a new LocalBinder.
		mBinder = null;
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.i(TAG, "Starting command...");
		// START_NOT_STICKY: the system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Logger.i(TAG, "Destroying service...");

		stopLocationTimerBeforePanic();
		stopPanicTimer();
		stopLocationTimer();
		// shutdownNow interrupts a running task, and isServiceShuttingDown sees that interrupt
		// flag.
		mExecutorService.shutdownNow();
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mShutdownNowReceiver);
		mShutdownNowReceiver = null;
	}

	private void startLocationTimerAfterSuccessPanic( final long countdownTimerTime,
													  final long countdownTimerInterval){
		Logger.i(TAG,"startLocationTimer");
		// For example, with 3,600,000 ms and 30,000 ms each tick queues one location update, and
		// onFinish marks shutdown and stops the service.
		mLocationAfterPanicIsRunning = true;
		mLocationAfterPanicTimer = new CountDownTimer(countdownTimerTime,countdownTimerInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				Logger.i(TAG,"startLocationTimer - onTick");
				startTrackLocation();
			}

			@Override
			public void onFinish() {
				mLocationAfterPanicIsRunning = false;
				mIsShuttingDown = true;
				stopSelf();
			}
		}.start();
	}
	private void startLocationTimerBeforePanic(long countdownTimerIntervalBeforePanic){
		Logger.i(TAG,"startLocationTimerBeforePanic");
		stopLocationTimerBeforePanic();
		mLocationBeforePanicTimer = new Timer();
		// A delay of 0 queues the first update at once, then one every 5000 ms; the Timer thread
		// only queues work on the executor.
		mLocationBeforePanicTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				startTrackLocation();
			}
		},0,countdownTimerIntervalBeforePanic);
	}
	/**
	 * The cancelled Timer stays in the field; startLocationTimerBeforePanic replaces it with a new
	 * one.
	 */
	public void stopLocationTimerBeforePanic(){
		Logger.i(TAG,"stopLocationTimerBeforePanic");
		if(mLocationBeforePanicTimer != null)
			mLocationBeforePanicTimer.cancel();
	}
	public void stopLocationTimer(){
		Logger.i(TAG,"stopLocationTimer");
		if(mLocationAfterPanicTimer != null)
			mLocationAfterPanicTimer.cancel();
		mLocationAfterPanicTimer = null;
		// Clearing the flag lets the handler skip a redundant cancel next time.
		mLocationAfterPanicIsRunning = false;
	}
	/**
	* ******************************************************************************************************
	* Interfaces
	*/
	public interface OnPanicResponseListener{
		void onPanicSuccess();
		void onPanicFailed();
	}
	public interface OnPanicTimerListener{
		void onCountDownTick(long millis);
		void onCountDownFinished();
	}
	/**
	 * ***************************************************************************************************************
	 * Classes
	*/
	private class TimerController{
		private CountDownTimer mTimer = null;
		private long mCurrentTime = 0;

		void start(){
			mPanicIsRunning = true;
			mTimer = new CountDownTimer(COUNTDOWN_TIMER_TIME,COUNTDOWN_TIMER_INTERVAL){
				@Override
				public void onTick(long millisUntilFinished) {
					mCurrentTime = millisUntilFinished;
					for(OnPanicTimerListener listener : mOnPanicTimerListeners) {
							listener.onCountDownTick(millisUntilFinished);
					}
				}

				@Override
				public void onFinish() {
					mPanicIsRunning = false;
					for(OnPanicTimerListener listener : mOnPanicTimerListeners) {
						listener.onCountDownFinished();
					}
				}
			};
			mTimer.start();
		}
		void stop(){
			mCurrentTime = 0;
			mPanicIsRunning = false;
			if(mTimer != null)
				mTimer.cancel();
			mTimer = null;
		}

		boolean isPanicRunning(){ return mPanicIsRunning; }

		long getCurrentTime(){return mCurrentTime; }
	}

	private boolean isServiceShuttingDown() {
		// The interrupt check catches tasks that were running when onDestroy called shutdownNow on
		// the executor.
		return mIsShuttingDown || Thread.currentThread().isInterrupted();
	}
}
