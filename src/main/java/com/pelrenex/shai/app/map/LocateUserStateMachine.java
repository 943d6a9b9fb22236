/*
 * Keeps the map camera either following the device's position or staying on a spot the user chose
 * by touching the map. The owner supplies the map, a touch-intercepting view and a locate button
 * through setters, then brackets use with startLocationUpdates and stopLocationUpdates. Fixes from
 * LocationManager arrive in onLocationChanged, which stores the fix, recenters the camera unless
 * the user has taken control, and passes the fix to the registered listener. A touch switches to
 * user control and shows the button. Clicking the button switches back and recenters on the device
 * at the default zoom.
 */
package com.pelrenex.shai.app.map;

import android.content.Context;
import android.location.Location;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ViewController;
import com.pelrenex.shai.app.location.LocationManager;

public class LocateUserStateMachine implements View.OnClickListener, View.OnTouchListener, LocationManager
    .OnLocationChangedListener {

  public interface OnLocationUpdateListener {
    void onLocationUpdate(Location deviceLocation, Location requestedLocation, boolean isLocationUserDecision);
  }

  private final Context mContext;
  private final ViewController mViewController;
  private final LocationManager mLocationManager;
  private final int mDefaultZoomLevel;

  private View mTouchInterceptor = null;
  private View mLocateButton = null;
  private GoogleMap mGoogleMap = null;
  private OnLocationUpdateListener mOnLocationUpdateListener = null;
  private boolean mHasFinished = false;

  private Location mDeviceLocation = null;
  private boolean mIsLocationUserDecision = false;
  private Location mRequestedLocation = null;

  public LocateUserStateMachine(Context context) {
    // The application context is kept instead of the one passed in, so this object does not hold
    // an activity alive.
    mContext = context.getApplicationContext();
    mViewController = new ViewController(mContext);
    mDefaultZoomLevel = mContext.getResources().getInteger(R.integer.map_default_zoom);
    mLocationManager = LocationManager.getInstance(mContext);
  }

  public void setGoogleMap(GoogleMap googleMap) {
    mGoogleMap = googleMap;
    mGoogleMap.clear();
    // The map's built-in my-location button is turned off because mLocateButton does that job
    // here.
    mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
  }

  public void setTouchInterceptor(View touchInterceptor) {
    mTouchInterceptor = touchInterceptor;
    mTouchInterceptor.setOnTouchListener(this);
  }

  public void setLocateButton(View locateButton) {
    mLocateButton = locateButton;
    mLocateButton.setOnClickListener(this);
  }

  public void setOnLocationUpdateListener(OnLocationUpdateListener onLocationUpdateListener) {
    mOnLocationUpdateListener = onLocationUpdateListener;
  }

  public void setFinished(boolean isFinished) {
    mHasFinished = isFinished;
    // Only true acts on the button: passing false clears the flag but does not show the button
    // again.
    if (mHasFinished) mViewController.hideView(mLocateButton);
  }

  @Deprecated
  public void setDeviceLocation(Location deviceLocation) {
    mDeviceLocation = deviceLocation;
  }

  @Deprecated
  public void setDeviceLocation(LatLng deviceLocation) {
    // The converted Location has time 0, so in startLocationUpdates any last known fix with a
    // later time counts as newer and replaces it.
    mDeviceLocation = (deviceLocation != null) ? convertPosition(deviceLocation) : null;
  }

  public void setRequestedLocation(Location requestedLocation) {
    mRequestedLocation = requestedLocation;
  }

  public void setIsLocationUserDecision(boolean isLocationUserDecision) {
    mIsLocationUserDecision = isLocationUserDecision;
    // Restores a mode. True shows the button and pans to the requested spot, keeping the zoom.
    // False hides the button and pans to the device at the default zoom. If that location is null,
    // only the flag changes.
    if (mIsLocationUserDecision) {
      if (mRequestedLocation != null) {
        mViewController.showView(mLocateButton);
        scrollMapTo(mRequestedLocation, false);
      }
    } else {
      if (mDeviceLocation != null) {
        mViewController.hideView(mLocateButton);
        scrollMapTo(mDeviceLocation, true);
      }
    }
  }

  @Nullable
  public Location getDeviceLocation() {
    return mDeviceLocation;
  }

  @Nullable
  public Location getRequestedLocation() {
    // Returns the camera's current target rather than mRequestedLocation, so it reflects wherever
    // the user has panned. It is null when no map is set.
    return getFocusedLocation();
  }

  public boolean isLocationUserDecision() {
    return mIsLocationUserDecision;
  }

  public void startLocationUpdates() {
    // Without location permission nothing is registered, and the map's location layer is left as
    // it is.
    if (LocationManager.canRequestLocations(mContext)) {
      if (mGoogleMap != null) mGoogleMap.setMyLocationEnabled(true);
      mLocationManager.addLocationChangedListener(this);

      //Handle last location update if there's any
      Location lastKnownLocation = mLocationManager.getLastKnownLocation();
      // A stored fix is replaced only by a strictly newer one. For example, a stored time of 1000
      // ignores a last known time of 900 but takes 1100.
      if (mDeviceLocation != null) {
        //Only update if existing location is outdated
        if (lastKnownLocation != null && lastKnownLocation.getTime() > mDeviceLocation.getTime())
          onLocationChanged(lastKnownLocation);
      } else {
        //Any location will do
        if (lastKnownLocation != null) onLocationChanged(lastKnownLocation);
      }
    }
  }

  public void stopLocationUpdates() {
    if (LocationManager.canRequestLocations(mContext)) {
      if (mGoogleMap != null) mGoogleMap.setMyLocationEnabled(false);
      mLocationManager.removeLocationChangedListener(this);
    }
  }

  /**
   * This does not unregister from LocationManager, so call stopLocationUpdates first to stop
   * callbacks from reaching this object.
   */
  public void release() {
    if (mGoogleMap != null) mGoogleMap.clear();
    mTouchInterceptor = null;
    mLocateButton = null;
    mGoogleMap = null;
    mDeviceLocation = null;
    mRequestedLocation = null;
    mOnLocationUpdateListener = null;
  }

  @Override
  public void onClick(View view) {
    // The button hands control back to device tracking. Panning happens only once a device fix
    // exists.
    mIsLocationUserDecision = false;
    if (mLocateButton != null) mViewController.hideView(mLocateButton);
    if (mDeviceLocation != null) scrollMapTo(mDeviceLocation, true);
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // Every touch on the interceptor marks the position as the user's choice. Returning false
    // leaves the event unconsumed.
    mIsLocationUserDecision = true;
    if (!mHasFinished && mLocateButton != null && mLocateButton.getVisibility() != View.VISIBLE) {
      mViewController.showView(mLocateButton);
    }
    return false;
  }

  @Override
  public void onLocationChanged(Location location) {
    mDeviceLocation = location;
    if (!mHasFinished) {
      // Pans without changing the zoom, so the zoom level the user set is kept while the camera
      // follows.
      if (!mIsLocationUserDecision) scrollMapTo(mDeviceLocation, false);
      if (mOnLocationUpdateListener != null)
        mOnLocationUpdateListener.onLocationUpdate(mDeviceLocation, mRequestedLocation, mIsLocationUserDecision);
    }
  }

  private void scrollMapTo(Location location, boolean setDefaultZoom) {
    if (mGoogleMap != null) {
      LatLng dest = new LatLng(location.getLatitude(), location.getLongitude());
      CameraUpdate cameraUpdate;
      if (setDefaultZoom) cameraUpdate = CameraUpdateFactory.newLatLngZoom(dest, mDefaultZoomLevel);
      else cameraUpdate = CameraUpdateFactory.newLatLng(dest);
      // Uses the same duration as ViewController's show and hide animations, so camera moves keep
      // pace with the button.
      mGoogleMap.animateCamera(cameraUpdate, mViewController.getAnimationDuration(), null);
    }
  }

  private Location getFocusedLocation() {
    if (mGoogleMap != null) {
      CameraPosition cameraPosition = mGoogleMap.getCameraPosition();
      if (cameraPosition != null) {
        LatLng target = cameraPosition.target;
        if (target != null) return convertPosition(target);
      }
    }

    return null;
  }

  private Location convertPosition(LatLng position) {
    // The provider string is only a label. The result has coordinates only, with no time, accuracy
    // or altitude.
    Location location = new Location("user-request");
    location.setLatitude(position.latitude);
    location.setLongitude(position.longitude);
    return location;
  }
}
