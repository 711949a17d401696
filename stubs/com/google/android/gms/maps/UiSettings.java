/*
 * Stand-in for com.google.android.gms.maps.UiSettings of Google Play services Maps (8.x API). The real
 * library works only with the Google Play services app on a device; the stand-in map draws no buttons and
 * takes no pan or zoom gestures, so these settings change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    /**
     * Scroll, zoom, tilt and rotate gestures all at once.
     */
    public void setAllGesturesEnabled(boolean enabled) {
    }
}
