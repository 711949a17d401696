/*
 * Stand-in for com.google.android.gms.maps.model.CameraPosition of Google Play services Maps (8.x API). The
 * real library works only with the Google Play services app on a device; this is a plain value class.
 */
package com.google.android.gms.maps.model;

/**
 * Where the map camera looks: the point at the centre of the map, the zoom level (the world is
 * 256 dp * 2^zoom wide), the tilt and the bearing in degrees.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        // Unchecked here; the library rejects a null target or tilt outside 0..90.
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
