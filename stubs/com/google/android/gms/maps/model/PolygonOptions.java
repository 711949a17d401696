/*
 * Stand-in for com.google.android.gms.maps.model.PolygonOptions of Google Play services Maps (8.x API),
 * with the members that android-maps-utils' KML layer calls. The real library works only with the Google
 * Play services app on a device; this is a plain builder that the stand-in GoogleMap copies in addPolygon.
 */
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Defaults: black outline 10 px wide, no fill, visible.
 */
public final class PolygonOptions {

    private final List<LatLng> points = new ArrayList<>();
    private final List<List<LatLng>> holes = new ArrayList<>();
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 10f;
    private int fillColor = Color.TRANSPARENT;
    private boolean visible = true;

    public PolygonOptions() {
    }

    /**
     * Adds points to the outline.
     */
    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /**
     * Adds a hole: an inner outline whose area is left unfilled.
     */
    public PolygonOptions addHole(Iterable<LatLng> points) {
        List<LatLng> hole = new ArrayList<>();
        for (LatLng point : points) {
            hole.add(point);
        }
        holes.add(hole);
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    /**
     * Outline width in screen pixels.
     */
    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public List<List<LatLng>> getHoles() {
        return holes;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isVisible() {
        return visible;
    }
}
