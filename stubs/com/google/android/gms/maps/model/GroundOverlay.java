/*
 * Stand-in for com.google.android.gms.maps.model.GroundOverlay of Google Play services Maps (8.x API), as
 * android-maps-utils' KML layer uses it. The real library works only with the Google Play services app on a
 * device; here an overlay is a handle on the state that the stand-in GoogleMap keeps and its MapView draws.
 */
package com.google.android.gms.maps.model;

/**
 * Made by GoogleMap.addGroundOverlay. Overlays compare by identity.
 */
public final class GroundOverlay {

    private final GroundOverlayOptions state;
    private final Runnable onChange;
    private final Runnable onRemove;

    /**
     * Stand-in internal (the real class wraps a renderer delegate): state is the map's own copy of the
     * options; onChange makes the map show the new state, onRemove takes the overlay off the map.
     */
    public GroundOverlay(GroundOverlayOptions state, Runnable onChange, Runnable onRemove) {
        this.state = state;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.run();
    }

    public void setVisible(boolean visible) {
        state.visible(visible);
        onChange.run();
    }
}
