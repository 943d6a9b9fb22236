// Stand-in for Google Maps' Marker: a marker on a map, which tells its map when it changes.
package com.google.android.gms.maps.model;

/**
 * A marker on a map. Changes and removal are reported to the map that holds it.
 */
public final class Marker {
    private final Owner mOwner;
    private final LatLng mPosition;
    private BitmapDescriptor mIcon;
    private final String mTitle;

    public Marker(MarkerOptions options, Owner owner) {
        mOwner = owner;
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mTitle = options.getTitle();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        mOwner.onMarkerChanged(this);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Takes this marker off its map.
     */
    public void remove() {
        mOwner.onMarkerRemoved(this);
    }

    @Override
    public String toString() {
        return "Marker{title=" + mTitle + ", position=" + mPosition + "}";
    }

    /**
     * The map holding a marker.
     */
    public interface Owner {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }
}
