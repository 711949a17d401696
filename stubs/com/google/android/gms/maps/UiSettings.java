/*
 * Stand-in for com.google.android.gms.maps.UiSettings of Google Play services Maps (8.x API). The real
 * library works only with the Google Play services app on a device; the stand-in map draws no buttons and
 * takes no pan or zoom gestures, so these settings are kept only.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean mapToolbarEnabled = true;
    private boolean gesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        this.mapToolbarEnabled = enabled;
    }

    /**
     * Scroll, zoom, tilt and rotate gestures all at once.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        this.gesturesEnabled = enabled;
    }
}
