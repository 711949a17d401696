/*
 * Stand-in for com.google.android.gms.maps.model.PolylineOptions of Google Play services Maps (8.x API). The
 * real library works only with the Google Play services app on a device; this is a plain builder that the
 * stand-in GoogleMap copies in addPolyline.
 */
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Defaults: black, 10 px wide, z-index 0, visible, not clickable.
 */
public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private int color = Color.BLACK;
    private float width = 10f;
    private float zIndex;
    private boolean clickable;
    private boolean visible = true;

    public PolylineOptions() {
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * Line width in screen pixels.
     */
    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    /**
     * Lines with a higher z-index are drawn over those with a lower one.
     */
    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Whether a tap on the line goes to the map's OnPolylineClickListener.
     */
    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isVisible() {
        return visible;
    }
}
