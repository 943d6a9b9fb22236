/*
 * Runs the panic screen: a countdown driven by the bound PanicService, a choice of call type, and
 * a map where the user can adjust the location. updateServiceWithCurrentValues pushes the map
 * locations and the selected call type into the service on each location update, send, call and
 * stop. updateViewsWithServiceValues pulls the timer, call type and location back when the service
 * connects or after a restore. When the countdown ends or Send is pressed, the confirmation pane
 * replaces the timer, location tracking is marked finished, and a three-second FinishTimer closes
 * the activity. A saved pending-finish flag and a broadcast receiver registered in onStop close
 * the activity if it was stopped or recreated while a finish was due.
 */
package com.pelrenex.shai.app.panic;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.common.base.Objects;
import com.pelrenex.core.os.Bundles;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.map.LocateUserStateMachine;
import com.pelrenex.shai.databinding.FragmentPanicBinding;
import com.pelrenex.shai.model.CallType;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.utils.Environments;

public class PanicFragment extends BaseFragment {

    private static final String TAG = PanicFragment.class.getSimpleName();

    /**
     * The delay is in milliseconds, so the confirmation stays visible for three seconds before the
     * activity closes.
     */
    private static final long TIMER_FINISH_TIME = 3000;
    private static final String EXTRA_IS_PENDING_FINISH = "extra_is_pending_finish";

    /**
     * These listeners are created once, so the same instances can be attached in onCreateView and
     * onStart and detached again in onStop and onDestroy.
     */
    private final SendController mSendController = new SendController();
    private final TimerController mTimerController = new TimerController();
    private final CallController mCallController = new CallController();
    private final LocationUpdateListener mLocationUpdateListener = new LocationUpdateListener();
    private final PanicServiceConnection mServiceConnection = new PanicServiceConnection();

    private FragmentPanicBinding mBinding;

    private PanicService mPanicService;

    private SupportMapFragment mMapFragment;
    private LocateUserStateMachine mLocateStateMachine;

    private Profile mProfile;
    private String mEmergencyPhone;

    /**
     * This stays non-null from startFinishingTimer until onStop cancels it, and a non-null value
     * also counts as a pending finish when state is saved.
     */
    private CountDownTimer mFinishTimer = null;

    private boolean mIsPendingFinish = false;
    private TimerCounterFinishedReceiver mCounterFinishedReceiver = null;
    private final IntentFilter counterFinishedFilter = new IntentFilter(PanicActions.ACTION_COUNTER_TIMER_FINISHED);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "Creating fragment...");
        // If the previous instance was saved while a finish was due, the activity closes straight
        // away instead of showing the screen again.
        mIsPendingFinish = Bundles.getBoolean(savedInstanceState, EXTRA_IS_PENDING_FINISH, false);
        if (mIsPendingFinish) {
            getActivity().finish();
        } else {
            setHasOptionsMenu(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_panic, container, false);
        mBinding.timerPane.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mBinding.callTypesSelector.setOnCheckedChangeListener(mTimerController);
        mBinding.buttonSend.setOnClickListener(mSendController);
        mBinding.buttonCall.setOnClickListener(mCallController);
        mLocateStateMachine = new LocateUserStateMachine(getContext());
        mLocateStateMachine.setLocateButton(mBinding.buttonLocate);
        mLocateStateMachine.setTouchInterceptor(mBinding.touchWrapperView);
        mMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_map);
        // Location updates start only once the map is ready, because the state machine needs the
        // GoogleMap first.
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mLocateStateMachine.setGoogleMap(googleMap);
                mLocateStateMachine.setOnLocationUpdateListener(mLocationUpdateListener);
                mLocateStateMachine.startLocationUpdates();
            }
        });
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            updateViewsWithServiceValues();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i(TAG, "Starting fragment...");
        // Location updates restart on each start because onStop stops them and clears the
        // listener.
        mLocateStateMachine.setOnLocationUpdateListener(mLocationUpdateListener);
        mLocateStateMachine.startLocationUpdates();
        // The service is bound unless the activity is already finishing and a finish is also
        // pending.
        if (!getActivity().isFinishing() || !mIsPendingFinish) {
            PanicService.bind(getActivity(), mServiceConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int i = item.getItemId();
        switch (i) {
            case android.R.id.home:
                // The close button calls cancel on the service when one is bound, then closes the
                // activity.
                if (mPanicService != null) {
                    mPanicService.cancel();
                }
                getActivity().finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onStop() {
        Logger.i(TAG, "Stopping fragment...");
        // Values are pushed before the service reference is cleared, because
        // updateServiceWithCurrentValues returns early once it is null.
        updateServiceWithCurrentValues();
        if (mPanicService != null) {
            mPanicService.removeOnProgressChangedListener(mTimerController);
            mPanicService = null;
        }
        mLocateStateMachine.stopLocationUpdates();
        mLocateStateMachine.setOnLocationUpdateListener(null);
        PanicService.unbind(getActivity(), mServiceConnection);
        // A finish timer still running at stop is cancelled and the activity finished at once, and
        // the flag is recorded for onSaveInstanceState.
        if (mFinishTimer != null) {
            mFinishTimer.cancel();
            mFinishTimer = null;
            Logger.d(TAG, "finish timer was running - finishing activity.");
            mIsPendingFinish = true;
            getActivity().finish();
        }
        // The receiver is registered only once and stays registered until onDestroy, so the
        // counter-finished broadcast can still close the activity while it is in the background.
        if (mCounterFinishedReceiver == null) {
            mCounterFinishedReceiver = new TimerCounterFinishedReceiver();
            getActivity().registerReceiver(mCounterFinishedReceiver, counterFinishedFilter);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "Destroying fragment...");
        if (mCounterFinishedReceiver != null) {
            getActivity().unregisterReceiver(mCounterFinishedReceiver);
            mCounterFinishedReceiver = null;
        }
        mLocateStateMachine.release();
        mBinding.callTypesSelector.setOnCheckedChangeListener(null);
        mBinding.buttonSend.setOnClickListener(null);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The finish is saved as pending if it was already flagged or if the finish timer is still
        // running.
        outState.putBoolean(EXTRA_IS_PENDING_FINISH, mIsPendingFinish || (mFinishTimer != null));
        super.onSaveInstanceState(outState);
    }

    public void onProfileAvailable(Profile profile) {
        mProfile = profile;
        // The emergency call button appears only when a profile exists, the device can place calls
        // and the profile has a non-empty emergency number.
        if (mProfile != null
                && Environments.canMakePhoneCalls(getActivity())) {
            showEmergencyPhone();
        }
    }

    private void showEmergencyPhone() {
        mEmergencyPhone = mProfile.emergencyPhone;
        if (TextUtils2.isNotEmpty(mEmergencyPhone)) {
            showView(mBinding.buttonCall);
        }
    }

    private void updateViewsWithServiceValues() {
        // This returns early without a bound service or a running timer, so the progress listener
        // is attached only here. The method runs from onActivityCreated and again from
        // onServiceConnected.
        if (mPanicService == null || !mPanicService.isTimerRunning()) {
            return;
        }
        mPanicService.addOnProgressChangedListener(mTimerController);
        // setTime chooses between a progress tick and the finished path, based on the remaining
        // time.
        mTimerController.setTime(mPanicService.getCountdownTime(),
                mPanicService.getCountdownCurrentTime());
        CallType callType = mPanicService.getCallType();
        if (callType != null) {
            //can be null even while timer is running.
            mTimerController.setSelectedCallType(callType);
        }
        Location requestedLocation = mPanicService.getRequestedLocation();
        boolean isUserDecision = mPanicService.isForceRequestedLocation();
        if (requestedLocation != null) {
            //can be null even while timer is running.
            mLocateStateMachine.setRequestedLocation(requestedLocation);
            mLocateStateMachine.setIsLocationUserDecision(isUserDecision);
        }
    }

    private void updateServiceWithCurrentValues() {
        if (mPanicService == null) {
            return;
        }
        mPanicService.setDeviceLocation(mLocateStateMachine.getDeviceLocation());
        mPanicService.setRequestedLocation(mLocateStateMachine.getRequestedLocation());
        mPanicService.setForceRequestedLocation(mLocateStateMachine.isLocationUserDecision());
        mPanicService.setCallType(mTimerController.getSelectedCallType());
    }

    private void send() {
        if (mPanicService == null) {
            return;
        }
        mPanicService.send();
    }

    private void showConfirmation() {
        mBinding.setSelectedCallType(mTimerController.getSelectedCallType());
        // The visibility check stops the cross-fade and button hiding from running twice when both
        // Send and the end of the countdown reach this point.
        if (mBinding.confirmationPane.getVisibility() != View.VISIBLE) {
            crossFadeViews(mBinding.confirmationPane, mBinding.timerPane);
            hideView(mBinding.buttonCall);
            hideView(mBinding.buttonSend);
        }
    }

    private void stopLocationUpdates() {
        mLocateStateMachine.setFinished(true);
    }

    private void startFinishingTimer() {
        // The null guard keeps a second trigger, such as Send after the countdown, from starting
        // another timer.
        if (mFinishTimer == null) {
            mFinishTimer = new FinishTimer();
            mFinishTimer.start();
        }
    }

    private class TimerController implements PanicService.OnProgressChangedListener,
            RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCountDownTick(long millisCount, long millisCurrent) {
            // Progress is shown in whole seconds and truncated, so 4500 ms becomes 4.
            mBinding.setProgress((int) (millisCurrent / 1000));
        }

        @Override
        public void onCountDownFinished() {
            showConfirmation();
            stopLocationUpdates();
            startFinishingTimer();
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

        }

        /**
         * Returns null when neither the violence button nor the medical button is checked.
         */
        CallType getSelectedCallType() {
            int checked = mBinding.callTypesSelector.getCheckedRadioButtonId();
            CallType callType = null;
            switch (checked) {
                case R.id.button_call_type_violence:
                    callType = CallType.VIOLENCE;
                    break;
                case R.id.button_call_type_medical:
                    callType = CallType.MEDICAL;
                    break;
                default:
                    break;
            }
            return callType;
        }

        /**
         * Callers must pass a non-null value, because a switch on a null enum throws
         * NullPointerException.
         */
        void setSelectedCallType(CallType callType) {
            switch (callType) {
                case MEDICAL:
                    mBinding.callTypesSelector.check(R.id.button_call_type_medical);
                    break;
                case VIOLENCE:
                    mBinding.callTypesSelector.check(R.id.button_call_type_violence);
                    break;
                default:
                    break;
            }
        }

        private static final int MAGIC_NUMBER = 42;

        /**
         * Any two TimerController instances compare equal, and all of them hash from the same
         * constant.
         */
        @Override
        public boolean equals(Object obj) {
            boolean equals = this == obj;
            if (!equals && obj != null && getClass() == obj.getClass()) {
                equals = true;
            }
            return equals;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(MAGIC_NUMBER);
        }

        public void setTime(long countdownTime, long countdownCurrentTime) {
            Logger.d(TAG, "setTime -> countdownTime=%s, countdownCurrentTime=%d",
                    countdownTime, countdownCurrentTime);
            // A remaining time of zero or less counts as already finished. For example, (30000, 0)
            // shows the confirmation and starts the finish timer, while (30000, 12000) sets the
            // progress to 12.
            if (countdownCurrentTime > 0) {
                onCountDownTick(countdownTime, countdownCurrentTime);
            } else {
                onCountDownFinished();
            }
        }

    }

    private class LocationUpdateListener implements LocateUserStateMachine.OnLocationUpdateListener {

        @Override
        public void onLocationUpdate(Location deviceLocation, Location
                requestedLocation, boolean isLocationUserDecision) {
            // The arguments are ignored because updateServiceWithCurrentValues reads the locations
            // directly from the state machine.
            updateServiceWithCurrentValues();
        }

    }

    private class SendController implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Current values go to the service before sending, so the alert carries the latest
            // location and call type. Then the confirmation shows and the finish timer starts.
            updateServiceWithCurrentValues();
            send();
            showConfirmation();
            stopLocationUpdates();
            startFinishingTimer();
        }

    }

    private class CallController implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The phone call is placed only when a number exists, but the alert is sent either
            // way, and the activity closes without waiting for a finish timer.
            if (TextUtils2.isNotEmpty(mEmergencyPhone)) {
                startActivity(new Intent(Intent.ACTION_CALL,
                        Uris.constructTelephoneUri(mEmergencyPhone)));
            }
            updateServiceWithCurrentValues();
            send();
            stopLocationUpdates();
            getActivity().finish();
        }

    }

    private class PanicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's local binder, which gives direct access to the
            // service object.
            mPanicService = ((PanicService.LocalBinder) service).getService();
            updateViewsWithServiceValues();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A null service turns send and both update methods into no-ops until the service
            // reconnects.
            mPanicService = null;
        }

    }

    private class FinishTimer extends CountDownTimer {

        public FinishTimer() {
            // The timer runs for 3000 ms with one-second ticks, and since onTick does nothing,
            // only onFinish has an effect.
            super(TIMER_FINISH_TIME, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //nothing to do here.
        }

        @Override
        public void onFinish() {
            getActivity().finish();
        }

    }

    private class TimerCounterFinishedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared without regard to case before the activity is finished.
            if (PanicActions.ACTION_COUNTER_TIMER_FINISHED.equalsIgnoreCase(intent.getAction())) {
                Logger.d(TAG, "Receiving timer finished - finishing activity.");
                getActivity().finish();
            }
        }

    }

}
