// Stand-in for Google Maps' CameraUpdate: a move of the map camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move: a new target and/or zoom, or a change of zoom.
 */
public final class CameraUpdate {
    private final LatLng mTarget;
    private final float mZoom;
    private final float mZoomBy;

    /**
     * @param target the new target, or null to keep it
     * @param zoom the new zoom, or NaN to keep it
     * @param zoomBy added to the zoom
     */
    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        mTarget = target;
        mZoom = zoom;
        mZoomBy = zoomBy;
    }

    CameraPosition apply(CameraPosition current, float minZoom, float maxZoom) {
        LatLng target = mTarget != null ? mTarget : current.target;
        float zoom = (Float.isNaN(mZoom) ? current.zoom : mZoom) + mZoomBy;
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }
}
