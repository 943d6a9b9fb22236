/*
 * Posts a batch of Answer objects to the server on the service's worker thread, tagging each
 * answer with the device's last known location when one is present and valid. Callers use
 * startService, which puts the list into the intent; onHandleIntent reads it back, attaches the
 * location and runs PostAnswerOperation, logging success or failure. onCreate binds
 * LocationManager before any intent is handled and onDestroy unbinds it, so the location source
 * stays attached for the service's whole life.
 */
package com.pelrenex.shai.app.questions;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.app.location.LocationManager;
import com.pelrenex.shai.content.BaseContract;
import com.pelrenex.shai.model.Answer;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.operation.PostAnswerOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.util.ArrayList;

public class PostAnswerService extends IntentService {

    /**
     * Key under which startService stores the answer list and onHandleIntent reads it back; both
     * sides must use this same constant.
     */
    private static final String EXTRA_ANSWERS = "extra_answer";
    private static final String TAG = PostAnswerService.class.getSimpleName();


    /**
     * Empty connection passed to both bind and unbind; the same instance must reach both calls so
     * that the unbind matches the bind.
     */
    private final LocationServiceConnection mLocationServiceConnection = new
            LocationServiceConnection();
    private LocationManager mLocationManager;

    
    /**
     * IntentService needs a name for its worker thread; the class's simple name is used.
     */
    public PostAnswerService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mLocationManager = LocationManager.getInstance(getApplicationContext());
        mLocationManager.bind(mLocationServiceConnection);
    }

    public static final void startService(Context context, ArrayList<Answer> information) {
        Intent intent = new Intent(context, PostAnswerService.class);
        intent.putParcelableArrayListExtra(EXTRA_ANSWERS, information);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        ArrayList<Answer> answers;
        answers = intent.getExtras().getParcelableArrayList(EXTRA_ANSWERS);
        if (answers == null) {
            return;
        }

        // Location is optional: if it is missing or isValidLocation rejects its coordinates, the
        // answers are posted without one.
        Location location = mLocationManager.getLastKnownLocation();
        if (location != null && BaseContract.isValidLocation(location.getLatitude(),
                location.getLongitude())) {
            // One GeoLocation object is shared by every answer in the batch.
            GeoLocation geoLocation = GeoLocation.fromLocation(location);
            for (Answer answer : answers) {
                answer.setGeoLocation(geoLocation);
            }
        }

        // A failed operation is only logged here; this method neither retries nor keeps the
        // answers.
        try {
            new PostAnswerOperation(this).execute(answers);
            Logger.i(TAG, "Posting answer... DONE");
        } catch (OperationException error) {
            Logger.w(TAG, "Failed sending answer: %s", error.getMessage());
            Logger.i(TAG, "Posting answer... FAILED");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationManager.unbind(mLocationServiceConnection);
    }

    private static final class LocationServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //Do-Nothing
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //Do-Nothing
        }
    }
}
