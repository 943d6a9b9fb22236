/*
 * Holds a latitude/longitude pair with an optional address, converts to and from the framework
 * Location type, and moves between components as a Parcelable. The coordinates are final, while
 * the address stays writable. writeToParcel and the Parcel constructor use the order latitude,
 * longitude, address.
 */
package com.pelrenex.shai.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point with an optional address. The address may be filled in later, once it is resolved.
 */
public class GeoLocation implements Parcelable {
    public final double latitude;
    public final double longitude;
    public String address;

    public GeoLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    /**
     * The location's coordinates, without an address.
     */
    public static GeoLocation fromLocation(Location location) {
        // Only the coordinates are copied. Accuracy, altitude, time and provider of the framework
        // location are dropped.
        return new GeoLocation(location.getLatitude(), location.getLongitude(), null);
    }

    /**
     * A framework location at these coordinates, with no provider.
     */
    public Location getLocation() {
        // Only latitude and longitude are set, and every other value keeps Location's default. A
        // round trip through fromLocation therefore gives back just the coordinates, with no
        // address.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Override
    public String toString() {
        return "GeoLocation{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                '}';
    }

    protected GeoLocation(Parcel in) {
        // Doubles are written and read at full precision, so coordinates survive the parcel
        // unchanged: 48.8566 reads back as 48.8566.
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
    }

    public static final Parcelable.Creator<GeoLocation> CREATOR = new Parcelable.Creator<GeoLocation>() {
        @Override
        public GeoLocation createFromParcel(Parcel source) {
            return new GeoLocation(source);
        }

        @Override
        public GeoLocation[] newArray(int size) {
            return new GeoLocation[size];
        }
    };
}
