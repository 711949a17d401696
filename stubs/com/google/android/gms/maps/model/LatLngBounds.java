/*
 * Stand-in for com.google.android.gms.maps.model.LatLngBounds of Google Play services Maps (8.x API). The
 * real library works only with the Google Play services app on a device; this is a plain value class.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A latitude/longitude box.
 */
public final class LatLngBounds implements Parcelable {

    public static final Parcelable.Creator<LatLngBounds> CREATOR = new Parcelable.Creator<LatLngBounds>() {
        @Override
        public LatLngBounds createFromParcel(Parcel source) {
            LatLng southwest = new LatLng(source.readDouble(), source.readDouble());
            return new LatLngBounds(southwest, new LatLng(source.readDouble(), source.readDouble()));
        }

        @Override
        public LatLngBounds[] newArray(int size) {
            return new LatLngBounds[size];
        }
    };

    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * @throws IllegalArgumentException if the southwest latitude lies north of the northeast latitude
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        // The library reads a southwest longitude above the northeast one as a box across 180
        // degrees; here such a box, say 170 to -170, contains no point, not even 175.
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && southwest.longitude <= point.longitude && point.longitude <= northeast.longitude;
    }

    /**
     * The smallest box holding this one and the point.
     */
    public LatLngBounds including(LatLng point) {
        LatLng southwest = new LatLng(Math.min(this.southwest.latitude, point.latitude),
                Math.min(this.southwest.longitude, point.longitude));
        return new LatLngBounds(southwest, new LatLng(Math.max(northeast.latitude, point.latitude),
                Math.max(northeast.longitude, point.longitude)));
    }

    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2.0,
                (southwest.longitude + northeast.longitude) / 2.0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(southwest.latitude);
        dest.writeDouble(southwest.longitude);
        dest.writeDouble(northeast.latitude);
        dest.writeDouble(northeast.longitude);
    }

    /**
     * Grows a box point by point, each time the least that holds the new point.
     */
    public static final class Builder {

        private LatLngBounds bounds;

        public Builder include(LatLng point) {
            bounds = (bounds == null) ? new LatLngBounds(point, point) : bounds.including(point);
            return this;
        }

        public LatLngBounds build() {
            // Null when nothing was included; the library throws IllegalStateException.
            return bounds;
        }
    }
}
