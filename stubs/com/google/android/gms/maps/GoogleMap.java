/*
 * Stand-in for com.google.android.gms.maps.GoogleMap of Google Play services Maps (8.x API), with the members
 * the app and android-maps-utils 0.4.3 call. The real library works only with the Google Play services app
 * on a device; this one keeps the map's camera, markers, lines, areas, overlays and listeners, and its
 * MapView draws them (no tiles, no network).
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map of one MapView, handed out by getMapAsync. Like the real one, it is to be used on the main
 * thread. Each added marker, line, area or overlay is kept as the map's own copy of its options, keyed to
 * the handle returned to the caller, in the order added (later ones are drawn on top).
 */
public final class GoogleMap {

    /**
     * These bounds are fixed here, while the real map reports its limits through getMinZoomLevel
     * and getMaxZoomLevel, which can vary with the map type and the area shown.
     */
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    final MapView view;
    final Map<MarkerOptions, Marker> markers = new LinkedHashMap<>();
    final Map<PolylineOptions, Polyline> polylines = new LinkedHashMap<>();
    final Map<PolygonOptions, Polygon> polygons = new LinkedHashMap<>();
    final Map<GroundOverlayOptions, GroundOverlay> groundOverlays = new LinkedHashMap<>();

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);

    private OnCameraChangeListener onCameraChangeListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnPolylineClickListener onPolylineClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * A projection for the camera and view size of this moment.
     */
    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(),
                view.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Applies the update (zoom kept within 2..21), redraws and tells the OnCameraChangeListener.
     */
    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.change.applyTo(this);
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)), next.tilt,
                next.bearing);
        view.refresh();
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
        }
    }

    /**
     * The stand-in does not animate: the camera moves at once, as with moveCamera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        // Only these fields reach the map's copy, so marker options the real map honours, such as
        // alpha, flat, draggable and the info-window anchor, have no effect in this stub.
        MarkerOptions state = new MarkerOptions()
                .position(options.getPosition())
                .icon(options.getIcon())
                .anchor(options.getAnchorU(), options.getAnchorV())
                .rotation(options.getRotation())
                .title(options.getTitle())
                .snippet(options.getSnippet())
                .visible(options.isVisible());
        return keep(markers, state, Marker::new);
    }

    public Polyline addPolyline(PolylineOptions options) {
        // Geodesic is not carried over, so lines are always drawn straight on screen, where the
        // real map can draw them along great circles.
        PolylineOptions state = new PolylineOptions()
                .addAll(options.getPoints())
                .color(options.getColor())
                .width(options.getWidth())
                .zIndex(options.getZIndex())
                .clickable(options.isClickable())
                .visible(options.isVisible());
        return keep(polylines, state, Polyline::new);
    }

    public Polygon addPolygon(PolygonOptions options) {
        // Z-index and geodesic are not carried over into the copy, though the real map honours
        // both for polygons.
        PolygonOptions state = new PolygonOptions()
                .addAll(options.getPoints())
                .strokeColor(options.getStrokeColor())
                .strokeWidth(options.getStrokeWidth())
                .fillColor(options.getFillColor())
                .visible(options.isVisible());
        for (List<LatLng> hole : options.getHoles()) {
            state.addHole(hole);
        }
        return keep(polygons, state, Polygon::new);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        // Transparency and anchor are not carried over, so the image is drawn opaque and turned
        // about its centre, while the real map honours both.
        GroundOverlayOptions state = new GroundOverlayOptions()
                .image(options.getImage())
                .positionFromBounds(options.getBounds())
                .bearing(options.getBearing())
                .zIndex(options.getZIndex())
                .visible(options.isVisible());
        return keep(groundOverlays, state, GroundOverlay::new);
    }

    /**
     * Keeps the map's own copy of the options under a new handle whose changes redraw the map and whose
     * removal takes the copy off it, and redraws.
     */
    private <O, H> H keep(final Map<O, H> kept, final O state, Handle<O, H> handle) {
        H made = handle.make(state, view::refresh, () -> {
            kept.remove(state);
            view.refresh();
        });
        kept.put(state, made);
        view.refresh();
        return made;
    }

    /**
     * The constructor of a marker, line, area or overlay handle.
     */
    private interface Handle<O, H> {
        H make(O state, Runnable onChange, Runnable onRemove);
    }

    /**
     * Changes nothing: the stand-in has no location source to draw the user's position from.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        this.onPolylineClickListener = listener;
    }

    /**
     * Changes nothing: the stand-in shows no info windows.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    /**
     * A tap on a marker's view: the OnMarkerClickListener has it first; unless it returns true, the map
     * centres on the marker.
     */
    void onMarkerTap(Marker marker) {
        // When the listener does not consume the tap, the real map also opens the marker's info
        // window if the marker has a title; this stub only centres.
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    /**
     * A tap on the map: on a clickable line (null if none) it goes to the OnPolylineClickListener,
     * otherwise to the OnMapClickListener with the point under the finger.
     */
    void onMapTap(Polyline polyline, LatLng point) {
        if (polyline != null && onPolylineClickListener != null) {
            onPolylineClickListener.onPolylineClick(polyline);
        } else if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    void onMapLongPress(LatLng point) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(point);
        }
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    /**
     * Returns true when it has handled the tap, so the map does not centre on the marker.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
