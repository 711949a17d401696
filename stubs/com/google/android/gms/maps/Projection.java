/*
 * Stand-in for com.google.android.gms.maps.Projection of Google Play services Maps (8.x API). The real
 * library works only with the Google Play services app on a device; this one is Web Mercator over the
 * stand-in MapView's size.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Screen pixels of the map view against points on the earth, for the camera and view size at the moment
 * GoogleMap.getProjection was called (later moves do not change it). The camera target is at the centre of
 * the view; the world is a square of 256 dp * 2^zoom.
 */
public final class Projection {

    static final float TILE_SIZE_DP = 256f;
    /** Web Mercator stops at the latitude where the world square ends. */
    private static final double MAX_LATITUDE = Math.toDegrees(Math.atan(Math.sinh(Math.PI)));

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double worldSize;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        // Only target and zoom are used; tilt and bearing are ignored, whereas the library's
        // projection follows a tilted or rotated camera.
        this.worldSize = TILE_SIZE_DP * density * Math.pow(2, camera.zoom);
    }

    /**
     * The pixel of the view where the point is.
     */
    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - x(camera.target.longitude);
        double dy = y(location.latitude) - y(camera.target.latitude);
        return new Point((int) Math.round(width / 2.0 + dx * worldSize),
                (int) Math.round(height / 2.0 + dy * worldSize));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = x(camera.target.longitude) + (point.x - width / 2.0) / worldSize;
        double y = y(camera.target.latitude) + (point.y - height / 2.0) / worldSize;
        // Longitudes past the world edge stay unwrapped (x 1.1 gives 216), where the library would
        // give -144.
        return new LatLng(latitude(y), longitude(x));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    /**
     * Longitude to Web Mercator x as a fraction of the world's width: 0 at -180, 1 at 180.
     */
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /**
     * Latitude to Web Mercator y as a fraction of the world's height: 0 at the north edge, 1 at the south.
     */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        double clamped = Math.max(0.0, Math.min(1.0, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clamped))));
    }
}
