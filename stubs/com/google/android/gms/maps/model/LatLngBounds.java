/*
 * Stand-in for com.google.android.gms.maps.model.LatLngBounds of Google Play services Maps (8.x API). The
 * real library works only with the Google Play services app on a device; this is a plain value class.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A latitude/longitude box. When the southwest longitude is greater than the northeast one, the box crosses
 * the 180th meridian.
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
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && containsLongitude(point.longitude);
    }

    /**
     * The smallest box holding this one and the point. Of the two ways to widen it, westward and eastward
     * (one may cross the 180th meridian), the narrower one wins; on a tie it grows eastward.
     */
    public LatLngBounds including(LatLng point) {
        double south = Math.min(southwest.latitude, point.latitude);
        double north = Math.max(northeast.latitude, point.latitude);
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (!containsLongitude(point.longitude)) {
            double westward = ((west - point.longitude) % 360.0 + 360.0) % 360.0;
            double eastward = ((point.longitude - east) % 360.0 + 360.0) % 360.0;
            if (westward < eastward) {
                west = point.longitude;
            } else {
                east = point.longitude;
            }
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    /**
     * The middle latitude and the middle longitude of the box (across the 180th meridian when it crosses it).
     */
    public LatLng getCenter() {
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (east < west) {
            east += 360.0;
        }
        return new LatLng((southwest.latitude + northeast.latitude) / 2.0, (west + east) / 2.0);
    }

    private boolean containsLongitude(double longitude) {
        if (southwest.longitude <= northeast.longitude) {
            return southwest.longitude <= longitude && longitude <= northeast.longitude;
        }
        return southwest.longitude <= longitude || longitude <= northeast.longitude;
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

        /**
         * @throws IllegalStateException if no point was included
         */
        public LatLngBounds build() {
            if (bounds == null) {
                throw new IllegalStateException("no included points");
            }
            return bounds;
        }
    }
}
