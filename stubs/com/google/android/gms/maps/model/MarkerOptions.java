/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions of Google Play services Maps (8.x API). The
 * real library works only with the Google Play services app on a device; this is a plain builder that the
 * stand-in GoogleMap copies in addMarker.
 */
package com.google.android.gms.maps.model;

/**
 * Defaults: no icon (the map draws the default marker), anchored at the middle of the image's bottom edge,
 * not rotated, visible.
 */
public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float rotation;
    private String title;
    private String snippet;
    private boolean visible = true;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        // Null is stored as given; the library's position rejects null with
        // IllegalArgumentException.
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * The point of the image that sits on the marker's position, as fractions of its width and height
     * (0,0 top left; 1,1 bottom right).
     */
    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /**
     * Clockwise rotation of the image about the anchor, in degrees.
     */
    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getRotation() {
        return rotation;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }
}
