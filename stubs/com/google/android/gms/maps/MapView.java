/*
 * Stand-in for com.google.android.gms.maps.MapView of Google Play services Maps (8.x API). The real library
 * works only with the Google Play services app on a device; this one is a plain renderer: no tiles, no
 * network. It draws the map's ground overlays, areas and lines on a plain background, shows each marker as
 * a small clickable child view at its point, and hands taps and long presses to the map's listeners.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The owner forwards its lifecycle: onCreate and onSaveInstanceState keep the camera across a restart;
 * while paused (onPause until onResume) the marker views are not updated; onDestroy drops the marker views
 * and decoded images and onLowMemory the decoded images, which the next update makes again.
 */
public class MapView extends FrameLayout {

    private static final String KEY_TARGET = "MapView.target";
    private static final String KEY_ZOOM = "MapView.zoom";
    /** The ground of a map with no tiles. */
    private static final int BACKGROUND_COLOR = Color.rgb(233, 229, 220);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> waitingForSize = new ArrayList<>();
    private final Map<MarkerOptions, ImageView> markerViews = new HashMap<>();
    private final Map<BitmapDescriptor, Bitmap> images = new WeakHashMap<>();
    private final BitmapDescriptor defaultIcon = BitmapDescriptorFactory.defaultMarker();
    private final Paint paint = new Paint();
    private final GestureDetector gestures;
    private boolean paused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BACKGROUND_COLOR);
        // Only taps and long presses are detected, so dragging, flinging and pinching leave the
        // camera where it is, unlike the real map, which pans, zooms, tilts and rotates on such
        // gestures as its UiSettings allow.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                map.onMapTap(tappedPolyline(event.getX(), event.getY()), pointAt(event));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                map.onMapLongPress(pointAt(event));
            }
        });
    }

    /**
     * Puts back the camera saved by onSaveInstanceState, if the bundle has one.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TARGET)) {
            savedInstanceState.setClassLoader(LatLng.class.getClassLoader());
            LatLng target = savedInstanceState.getParcelable(KEY_TARGET);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        // Only target and zoom are saved, so after a restart tilt and bearing come back as a fresh
        // map has them, at zero, while the real map restores its whole camera position.
        outState.putParcelable(KEY_TARGET, camera.target);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    public void onResume() {
        paused = false;
        refresh();
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        removeAllViews();
        markerViews.clear();
        images.clear();
    }

    public void onLowMemory() {
        images.clear();
    }

    /**
     * Hands the map to the callback on the main thread, once this view has been laid out with a size (so
     * that the map's projection and newLatLngBounds work from the start).
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // The real map does not wait for layout, so there newLatLngBounds without explicit width
        // and height can throw in onMapReady.
        if (getWidth() > 0 && getHeight() > 0) {
            handler.post(() -> callback.onMapReady(map));
        } else {
            waitingForSize.add(callback);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width > 0 && height > 0) {
            for (final OnMapReadyCallback callback : waitingForSize) {
                handler.post(() -> callback.onMapReady(map));
            }
            waitingForSize.clear();
        }
    }

    /**
     * Brings the marker views in line with the map's markers and redraws. Called by the map on each
     * change (on the main thread); put off while paused.
     */
    void refresh() {
        if (paused) {
            return;
        }
        Iterator<Map.Entry<MarkerOptions, ImageView>> shown = markerViews.entrySet().iterator();
        while (shown.hasNext()) {
            Map.Entry<MarkerOptions, ImageView> entry = shown.next();
            if (!map.markers.containsKey(entry.getKey())) {
                removeView(entry.getValue());
                shown.remove();
            }
        }
        for (Map.Entry<MarkerOptions, Marker> entry : map.markers.entrySet()) {
            MarkerOptions state = entry.getKey();
            ImageView view = markerViews.get(state);
            if (view == null) {
                final Marker marker = entry.getValue();
                view = new ImageView(getContext());
                view.setOnClickListener(clicked -> map.onMarkerTap(marker));
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                markerViews.put(state, view);
            }
            BitmapDescriptor icon = (state.getIcon() != null) ? state.getIcon() : defaultIcon;
            if (view.getTag() != icon) {
                view.setImageBitmap(image(icon));
                view.setTag(icon);
            }
            view.setVisibility(state.isVisible() ? VISIBLE : GONE);
            view.setRotation(state.getRotation());
            // The title only becomes the view's content description; the real map shows title and
            // snippet in an info window.
            view.setContentDescription(state.getTitle());
        }
        requestLayout();
        invalidate();
    }

    /**
     * Places each marker view so that its anchor point sits on the marker's position.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Projection projection = map.getProjection();
        for (Map.Entry<MarkerOptions, ImageView> entry : markerViews.entrySet()) {
            MarkerOptions state = entry.getKey();
            ImageView view = entry.getValue();
            Point point = projection.toScreenLocation(state.getPosition());
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            float anchorX = state.getAnchorU() * width;
            float anchorY = state.getAnchorV() * height;
            int x = Math.round(point.x - anchorX);
            int y = Math.round(point.y - anchorY);
            view.layout(x, y, x + width, y + height);
            view.setPivotX(anchorX);
            view.setPivotY(anchorY);
        }
    }

    /**
     * Ground overlays, then areas, then lines (each kind by z-index, then in the order added), under the
     * marker views.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Kinds are drawn in a fixed order here, whereas the real map orders ground overlays,
        // polygons and polylines by one z-index shared across all of them.
        Projection projection = map.getProjection();
        List<GroundOverlayOptions> overlays = new ArrayList<>(map.groundOverlays.keySet());
        Collections.sort(overlays, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (GroundOverlayOptions overlay : overlays) {
            if (overlay.isVisible()) {
                drawGroundOverlay(canvas, projection, overlay);
            }
        }
        for (PolygonOptions polygon : map.polygons.keySet()) {
            if (polygon.isVisible()) {
                drawPolygon(canvas, projection, polygon);
            }
        }
        List<PolylineOptions> lines = new ArrayList<>(map.polylines.keySet());
        Collections.sort(lines, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (PolylineOptions line : lines) {
            if (line.isVisible()) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path(projection, line.getPoints(), false), paint);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    private void drawGroundOverlay(Canvas canvas, Projection projection, GroundOverlayOptions overlay) {
        Bitmap image = image(overlay.getImage());
        if (image == null) {
            return;
        }
        LatLngBounds bounds = overlay.getBounds();
        Point northWest = projection.toScreenLocation(
                new LatLng(bounds.northeast.latitude, bounds.southwest.longitude));
        Point southEast = projection.toScreenLocation(
                new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));
        RectF area = new RectF(northWest.x, northWest.y, southEast.x, southEast.y);
        paint.reset();
        paint.setFilterBitmap(true);
        canvas.save();
        canvas.rotate(overlay.getBearing(), area.centerX(), area.centerY());
        canvas.drawBitmap(image, null, area, paint);
        canvas.restore();
    }

    private void drawPolygon(Canvas canvas, Projection projection, PolygonOptions polygon) {
        Path area = path(projection, polygon.getPoints(), true);
        for (List<LatLng> hole : polygon.getHoles()) {
            area.addPath(path(projection, hole, true));
        }
        area.setFillType(Path.FillType.EVEN_ODD);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(polygon.getFillColor());
        canvas.drawPath(area, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(polygon.getStrokeColor());
        paint.setStrokeWidth(polygon.getStrokeWidth());
        canvas.drawPath(area, paint);
    }

    private static Path path(Projection projection, List<LatLng> points, boolean closed) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        if (closed) {
            path.close();
        }
        return path;
    }

    /**
     * The descriptor's image, decoded once and kept while the descriptor is in use.
     */
    private Bitmap image(BitmapDescriptor descriptor) {
        if (!images.containsKey(descriptor)) {
            images.put(descriptor, descriptor.toBitmap(getContext()));
        }
        return images.get(descriptor);
    }

    private LatLng pointAt(MotionEvent event) {
        return map.getProjection().fromScreenLocation(new Point(Math.round(event.getX()), Math.round(event.getY())));
    }

    /**
     * The topmost visible clickable line within half its width (at least the touch slop) of the point, or
     * null.
     */
    private Polyline tappedPolyline(float x, float y) {
        Projection projection = map.getProjection();
        float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        Polyline tapped = null;
        float tappedZIndex = 0f;
        for (Map.Entry<PolylineOptions, Polyline> entry : map.polylines.entrySet()) {
            PolylineOptions line = entry.getKey();
            if (!line.isClickable() || !line.isVisible()
                    || (tapped != null && line.getZIndex() < tappedZIndex)) {
                continue;
            }
            float reach = Math.max(line.getWidth() / 2f, slop);
            Point previous = null;
            for (LatLng point : line.getPoints()) {
                Point current = projection.toScreenLocation(point);
                if (previous != null && distanceToSegment(x, y, previous, current) <= reach) {
                    tapped = entry.getValue();
                    tappedZIndex = line.getZIndex();
                    break;
                }
                previous = current;
            }
        }
        return tapped;
    }

    private static double distanceToSegment(float x, float y, Point start, Point end) {
        double dx = end.x - start.x;
        double dy = end.y - start.y;
        double lengthSquared = dx * dx + dy * dy;
        double t = (lengthSquared == 0) ? 0 : ((x - start.x) * dx + (y - start.y) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(x - (start.x + t * dx), y - (start.y + t * dy));
    }
}
