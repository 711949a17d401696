/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services Maps (8.x API). The real
 * library works only with the Google Play services app on a device; here an update is a rule that the
 * stand-in GoogleMap applies to its camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Made by CameraUpdateFactory; applied by GoogleMap.moveCamera and animateCamera.
 */
public final class CameraUpdate {

    /**
     * Works out the camera that the update leads to, from the map it is applied to.
     */
    interface Change {
        CameraPosition applyTo(GoogleMap map);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
