/*
 * Drives a press-and-hold panic screen bound to WalkWithMeService. Pressing the button starts a
 * session, releasing it starts a panic countdown, and when the countdown finishes the fragment
 * asks the service to send the panic. The service reports ticks and panic results back through the
 * two listener interfaces. Each UI helper swaps the visible sub-layout and records the step in
 * mstatus, which the idle timer, onStop and the up button read. Binding happens in onStart and
 * unbinding in onStop, and until onServiceConnected runs the null-checked service calls are
 * skipped.
 */
package com.pelrenex.shai.app.walkWithMe;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.databinding.FragmentWalkWithMeMainBinding;

public class WalkWithMeFragment extends BaseFragment implements WalkWithMeService.OnPanicResponseListener,
        WalkWithMeService.OnPanicTimerListener {

    private static final String TAG = WalkWithMeFragment.class.getSimpleName();
    /**
     * In milliseconds: the screen closes after 10 s if the button was never pressed.
     */
    private static final long IDLE_TIMER = 10_000;
    /**
     * In milliseconds: after a successful panic the screen stays open 3 s before closing.
     */
    private static final long PANIC_SUCCESSES_TIMER = 3000;

    private FragmentWalkWithMeMainBinding mBinding;
    private WalkWithMeService mWalkWithMwService;
    /**
     * Starts as IDLE, so the idle timer fires if the user never touches the button.
     */
    private WalkWithMeStatus mstatus = WalkWithMeStatus.IDLE;
    /**
     * Created on the main thread, so posted runnables run there and may touch views and finish the
     * activity.
     */
    private final Handler mHandler = new Handler();

    private final WalkWithMeServiceConnection mServiceConnection = new WalkWithMeServiceConnection();

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the listeners that onStop removed. Before the first connection arrives the field
        // is null, and onServiceConnected registers them instead.
        if (mWalkWithMwService != null) {
            mWalkWithMwService.addProgressChangeListener(this);
            mWalkWithMwService.addOnPanicResponseListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "Creating fragment...");
        setHasOptionsMenu(true);
        // Armed once per fragment creation, not per start, so the 10 s window begins when the
        // screen is first made.
        startTrackIdleState();
    }

    @Override
    public void onDestroy() {
        // Clears both pending finish runnables so neither runs after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        WalkWithMeService.bind(getActivity(), mServiceConnection);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWalkWithMwService != null) {
            mWalkWithMwService.removeProgressChangeListener(this);
            mWalkWithMwService.removeOnPanicResponseListener(this);
            // Leaving the screen resets the service to IDLE and cancels the countdown. A started
            // session is stopped only when the local step is PRESS or RELEASE, so one that reached
            // PANIC_SUCCESS or PANIC_FAILED is not stopped here.
            mWalkWithMwService.setSessionStatus(WalkWithMeStatus.IDLE);
            mWalkWithMwService.stopPanicTimer();

            if (mWalkWithMwService.isSessionStarted() &&
                    (mstatus.equals(WalkWithMeStatus.PRESS) || mstatus.equals(WalkWithMeStatus.RELEASE))) {
                mWalkWithMwService.stopSession();
            }
        }
        // Unbinding does not call onServiceDisconnected, so the service field keeps its reference
        // until the next connection replaces it.
        WalkWithMeService.unbind(getActivity(), mServiceConnection);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_walk_with_me_main, container, false);

        // Returns false so the touch is not consumed and the view's own handling still runs. Moves
        // and cancels fall through the switch unhandled.
        mBinding.walkWithMeBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    // Pressing first switches to the second screen, which also stops any countdown
                    // left from an earlier release, and then opens the session.
                    case MotionEvent.ACTION_DOWN:
                        setSecondScreenUi();
                        Logger.e(TAG, "ACTION_DOWN");
                        if (mWalkWithMwService != null) {
                            mWalkWithMwService.startSession();
                        }
                        break;
                    // Releasing shows the countdown screen and starts the service's panic timer,
                    // whose ticks come back through onCountDownTick.
                    case MotionEvent.ACTION_UP:
                        setThirdScreenUI();
                        if (mWalkWithMwService != null) {
                            mWalkWithMwService.startPanicTimer();
                            mWalkWithMwService.stopLocationTimerBeforePanic();
                        }
                        Logger.e(TAG, "ACTION_UP");
                        break;
                }
                return false;
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onCountDownTick(long time) {
        Logger.e(TAG, "onCountDownTick");
        // A tick can arrive while another layout is showing, for example after the screen is
        // rebuilt, so the countdown layout is forced visible first.
        if (mBinding.wwmThirdLayout.walkWithMeThird.getVisibility() == View.GONE) {
            setThirdScreenUI();
        }
        // The time is divided by 1000 and truncated, so 4500 becomes 4.
        mBinding.wwmThirdLayout.setProgress((int) (time / 1000));
    }

    @Override
    public void onCountDownFinished() {
        // The panic is sent only when the countdown finishes. The result returns through
        // onPanicSuccess or onPanicFailed.
        if (mWalkWithMwService != null) {
            mWalkWithMwService.sendPanic();
        }
    }

    private void updateUi(WalkWithMeStatus status) {
        // A service with no stored status leaves the current layout untouched.
        if (status == null) {
            return;
        }
        switch (status) {
            case IDLE:
                setFirstScreenUI();
                break;
            case PRESS:
                setSecondScreenUi();
                break;
            case RELEASE:
                setThirdScreenUI();
                break;
            case PANIC_FAILED:
                setPanicFailedUI();
                break;
            case PANIC_SUCCESS:
                setPanicSuccessesUi();
                break;
        }
    }

    private void setFirstScreenUI() {
        mstatus = WalkWithMeStatus.IDLE;
        mBinding.wwmFirstLayout.walkWithMeFirst.setVisibility(View.VISIBLE);
        mBinding.wwmSecondLayout.walkWithMeSecond.setVisibility(View.GONE);
        mBinding.wwmThirdLayout.walkWithMeThird.setVisibility(View.GONE);
        mBinding.walkWithMeBtn.setImageResource(R.drawable.ic_walk_with_me_panic_button);
    }

    /**
     * Stopping the timer here means a new press during a countdown cancels that countdown.
     */
    private void setSecondScreenUi() {
        mstatus = WalkWithMeStatus.PRESS;
        if (mWalkWithMwService != null) {
            mWalkWithMwService.stopPanicTimer();
        }
        mBinding.wwmFirstLayout.walkWithMeFirst.setVisibility(View.GONE);
        mBinding.wwmSecondLayout.walkWithMeSecond.setVisibility(View.VISIBLE);
        mBinding.wwmMainLayout.setBackgroundColor(getResources().getColor(R.color.walk_with_me_black_bg));
        mBinding.walkWithMeBtn.setImageResource(R.drawable.ic_walk_with_me_panic_button_pressed);
    }

    private void setThirdScreenUI() {
        mstatus = WalkWithMeStatus.RELEASE;
        mBinding.wwmSecondLayout.walkWithMeSecond.setVisibility(View.GONE);
        mBinding.wwmFirstLayout.walkWithMeFirst.setVisibility(View.GONE);
        mBinding.wwmThirdLayout.walkWithMeThird.setVisibility(View.VISIBLE);
        mBinding.wwmMainLayout.setBackgroundColor(getResources().getColor(R.color.walk_with_me_black_bg));
        mBinding.walkWithMeBtn.setImageResource(R.drawable.ic_walk_with_me_panic_button_sending);
    }

    /**
     * Only the countdown layout is hidden; the first and second layouts are left as they were.
     */
    private void setPanicSuccessesUi() {
        mstatus = WalkWithMeStatus.PANIC_SUCCESS;
        mBinding.wwmThirdLayout.walkWithMeThird.setVisibility(View.GONE);
        mBinding.walkWithMeBtn.setImageResource(R.drawable.ic_panic_sent_successfully);
    }

    /**
     * The countdown layout stays visible and only its failure message appears, because
     * handleSendHelpFailed restarts the countdown.
     */
    private void setPanicFailedUI() {
        mstatus = WalkWithMeStatus.PANIC_FAILED;
        mBinding.wwmThirdLayout.walkWithMeFailedMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Closing with the up button stops both service timers, so the countdown cannot
                // finish and send. It also passes the current local step to the service before
                // finishing the activity.
                if (mWalkWithMwService != null) {
                    mWalkWithMwService.stopLocationTimer();
                    mWalkWithMwService.stopPanicTimer();
                    mWalkWithMwService.setSessionStatus(mstatus);
                }
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPanicSuccess() {
        handleSendHelpSuccesses();
    }

    @Override
    public void onPanicFailed() {
        handleSendHelpFailed();
    }

    /**
     * Results are posted to the UI thread because they change views. With no activity attached,
     * the result is dropped.
     */
    private void handleSendHelpSuccesses() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setPanicSuccessesUi();
                    startPanicSuccessTimer();
                }
            });
        }
    }

    private void handleSendHelpFailed() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Restarting the countdown after a failure makes onCountDownFinished send the
                    // panic again when it runs out.
                    mWalkWithMwService.stopPanicTimer();
                    setPanicFailedUI();
                    mWalkWithMwService.startPanicTimer();
                }
            });
        }
    }

    private void startTrackIdleState() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishes only if the step is still IDLE, for example when a user opens the
                // screen and does nothing for 10 s.
                if (mstatus == WalkWithMeStatus.IDLE && getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, IDLE_TIMER);
    }

    private void startPanicSuccessTimer() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against the fragment having been detached during the 3 s delay.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, PANIC_SUCCESSES_TIMER);
    }

    private class WalkWithMeServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.w("WalkWithMeServiceConnection", "onServiceConnected");
            // The binder is cast to LocalBinder, so the service has to run in the same process.
            mWalkWithMwService = ((WalkWithMeService.LocalBinder) service).getService();
            mWalkWithMwService.addProgressChangeListener(WalkWithMeFragment.this);
            mWalkWithMwService.addOnPanicResponseListener(WalkWithMeFragment.this);

            // Restores the layout from the service's session status, and the seconds left if a
            // countdown is running, so returning mid-countdown shows the right state.
            updateUi(mWalkWithMwService.getSessionStatus());
            if (mWalkWithMwService.isPanicTimerRunning()) {
                mBinding.wwmThirdLayout.setProgress((int) (mWalkWithMwService.getPanicTimerTime() / 1000));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.w("WalkWithMeServiceConnection", "onServiceDisconnected");
            // Clearing the reference makes the null-checked calls skip until a new connection.
            mWalkWithMwService = null;
        }

    }
}
