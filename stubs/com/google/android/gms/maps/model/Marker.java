/*
 * Stand-in for com.google.android.gms.maps.model.Marker of Google Play services Maps (8.x API). The real
 * library works only with the Google Play services app on a device; here a marker is a handle on the state
 * that the stand-in GoogleMap keeps and its MapView shows as a small clickable view.
 */
package com.google.android.gms.maps.model;

/**
 * Made by GoogleMap.addMarker. Each change is written to the marker's state and the map is told to show it.
 * Markers compare by identity, so they can be map keys.
 */
public final class Marker {

    private final MarkerOptions state;
    private final Runnable onChange;
    private final Runnable onRemove;

    /**
     * Stand-in internal (the real class wraps a renderer delegate): state is the map's own copy of the
     * options; onChange makes the map show the new state, onRemove takes the marker off the map.
     */
    public Marker(MarkerOptions state, Runnable onChange, Runnable onRemove) {
        this.state = state;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.run();
    }

    public LatLng getPosition() {
        return state.getPosition();
    }

    public void setPosition(LatLng position) {
        state.position(position);
        onChange.run();
    }

    public void setVisible(boolean visible) {
        state.visible(visible);
        onChange.run();
    }

    public void setIcon(BitmapDescriptor icon) {
        state.icon(icon);
        onChange.run();
    }

    public String getTitle() {
        return state.getTitle();
    }

    public void setTitle(String title) {
        state.title(title);
        onChange.run();
    }

    public String getSnippet() {
        return state.getSnippet();
    }

    public void setSnippet(String snippet) {
        state.snippet(snippet);
        onChange.run();
    }
}
