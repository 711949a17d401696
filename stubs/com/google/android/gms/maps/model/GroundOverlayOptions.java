/*
 * Stand-in for com.google.android.gms.maps.model.GroundOverlayOptions of Google Play services Maps (8.x
 * API), with the members that android-maps-utils' KML layer calls. The real library works only with the
 * Google Play services app on a device; this is a plain builder that the stand-in GoogleMap copies in
 * addGroundOverlay.
 */
package com.google.android.gms.maps.model;

/**
 * An image laid on the earth over a latitude/longitude box. Defaults: not rotated, z-index 0, visible.
 */
public final class GroundOverlayOptions {

    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private float bearing;
    private float zIndex;
    private boolean visible = true;

    public GroundOverlayOptions() {
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    /**
     * Clockwise rotation of the image about its centre, in degrees.
     */
    public GroundOverlayOptions bearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    /**
     * Overlays with a higher z-index are drawn over those with a lower one.
     */
    public GroundOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getBearing() {
        return bearing;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
