/*
 * Stand-in for com.google.android.gms.maps.model.Polyline of Google Play services Maps (8.x API). The real
 * library works only with the Google Play services app on a device; here a polyline is a handle on the
 * state that the stand-in GoogleMap keeps and its MapView draws as a line.
 */
package com.google.android.gms.maps.model;

/**
 * Made by GoogleMap.addPolyline. Polylines compare by identity.
 */
public final class Polyline {

    private final PolylineOptions state;
    private final Runnable onChange;
    private final Runnable onRemove;

    /**
     * Stand-in internal (the real class wraps a renderer delegate): state is the map's own copy of the
     * options; onChange makes the map show the new state, onRemove takes the line off the map.
     */
    public Polyline(PolylineOptions state, Runnable onChange, Runnable onRemove) {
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
