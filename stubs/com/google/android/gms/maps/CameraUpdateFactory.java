/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory of Google Play services Maps (8.x API). The
 * real library works only with the Google Play services app on a device; this one makes the stand-in
 * CameraUpdate.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Centres the map on the point; zoom, tilt and bearing stay.
     */
    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(map -> {
            CameraPosition camera = map.getCameraPosition();
            return new CameraPosition(latLng, camera.zoom, camera.tilt, camera.bearing);
        });
    }

    /**
     * Centres the map on the point at the zoom level; tilt and bearing stay.
     */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition camera = map.getCameraPosition();
            return new CameraPosition(latLng, zoom, camera.tilt, camera.bearing);
        });
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate(map -> cameraPosition);
    }

    /**
     * The highest zoom at which the box fits the map view with padding pixels to spare on each side,
     * centred on the box, with no tilt or bearing. The map view must have been laid out.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> {
            // A view with no size still gives a zoom here (very low, then clamped by moveCamera);
            // the real library throws IllegalStateException when the map has not been laid out.
            int width = map.view.getWidth();
            int height = map.view.getHeight();
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            // Sizes are fractions of the world's width, which is 256 dp * 2^zoom.
            double scale = Math.min(Math.max(1, width - 2 * padding) / (east - west),
                    Math.max(1, height - 2 * padding) / (south - north));
            double worldAtZoom0 = Projection.TILE_SIZE_DP * map.view.getResources().getDisplayMetrics().density;
            float zoom = (float) (Math.log(scale / worldAtZoom0) / Math.log(2));
            LatLng centre = new LatLng(Projection.latitude((north + south) / 2),
                    Projection.longitude((west + east) / 2));
            return new CameraPosition(centre, zoom, 0f, 0f);
        });
    }
}
