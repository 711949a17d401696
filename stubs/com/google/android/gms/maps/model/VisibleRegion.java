/*
 * Stand-in for com.google.android.gms.maps.model.VisibleRegion of Google Play services Maps (8.x API). The
 * real library works only with the Google Play services app on a device; this is a plain value class.
 */
package com.google.android.gms.maps.model;

/**
 * The four corners of the map view on the earth ("near" is the bottom edge, "far" the top one) and the
 * smallest box that holds them.
 */
public final class VisibleRegion {

    /**
     * Unlike the Play services class, this stub has no equals or hashCode, so two regions compare
     * by identity.
     */
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight,
                         LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }
}
