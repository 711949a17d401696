/*
 * Stand-in for com.google.android.gms.maps.MapsInitializer of Google Play services Maps (8.x API). The real
 * one loads the maps code from the Google Play services app on a device; the stand-in renderer is part of
 * the program, so there is nothing to load.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    /** ConnectionResult.SUCCESS: the maps classes are ready to use. */
    private static final int SUCCESS = 0;

    private MapsInitializer() {
    }

    /**
     * Makes CameraUpdateFactory and BitmapDescriptorFactory ready to use. In the stand-in they always are.
     *
     * @return ConnectionResult.SUCCESS
     */
    public static synchronized int initialize(Context context) {
        // Context ignored; the real method can return an error code instead.
        return SUCCESS;
    }
}
