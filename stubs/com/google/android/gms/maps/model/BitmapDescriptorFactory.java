/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of Google Play services Maps
 * (8.x API). The real library works only with the Google Play services app on a device; this one makes the
 * stand-in BitmapDescriptor, which the stand-in MapView draws.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        // Works at any time; the library's factory throws unless the maps code was initialized
        // first.
        return new BitmapDescriptor(image, null, 0f);
    }

    /**
     * The image file at this absolute path, read when the map first shows it.
     */
    public static BitmapDescriptor fromPath(String absolutePath) {
        return new BitmapDescriptor(null, absolutePath, 0f);
    }

    /**
     * The default marker in red (hue 0).
     */
    public static BitmapDescriptor defaultMarker() {
        return defaultMarker(0f);
    }

    /**
     * The default marker in the given hue, 0 (red) to 360.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, null, hue);
    }
}
