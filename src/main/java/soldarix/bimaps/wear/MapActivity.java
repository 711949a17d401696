/*
 * Full-screen map on a wearable that draws one bike route, handed over as a JSON string, and
 * follows the user's position. newIntent packs the JSON into an extra, and onCreate parses it
 * through setRoute into a WearRoute and starts a location client while the map loads
 * asynchronously. Once the map is ready and location permission is granted, drawRoute places four
 * markers and three two-layer polylines: a walk to the start station, the ride between stations,
 * and a walk to the destination. Each location fix then recentres the camera. The activity closes
 * on a local stop broadcast or through the dismiss overlay that a long press shows.
 */
package soldarix.bimaps.wear;

import soldarix.bimaps.R;
import soldarix.bimaps.wear.models.routes.WearRoute;
import soldarix.bimaps.wear.services.MessageListenerService;
import soldarix.bimaps.wear.utils.MapsUtils;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.support.wearable.view.DismissOverlayView;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends Activity
        implements OnMapReadyCallback, GoogleMap.OnMapLongClickListener, View.OnApplyWindowInsetsListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Extra key holding the route JSON; newIntent writes it and onCreate reads it back.
     */
    private static final String ARG_ROUTE = "argRoute";

    /**
     * Used in onConnected: the two intervals are milliseconds and the displacement is metres, so
     * updates also need 15 m of movement.
     */
    private static final long LOCATION_REQUEST_INTERVAL = 1000;
    private static final long LOCATION_REQUEST_FASTEST_INTERVAL = 5000;
    private static final float LOCATION_REQUEST_DISPLACEMENT = 15;

    /**
     * Null when the intent had no route extra, in which case drawRoute draws nothing.
     */
    private WearRoute route;
    private GoogleMap map;
    private FrameLayout topFrameLayout;
    private FrameLayout mapFrameLayout;
    private DismissOverlayView mDismissOverlay;
    private MapFragment mapFragment;
    /**
     * Created only in setRoute, so it stays null without a route, and onDestroy checks for that.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Markers stay as fields after drawRoute adds them to the map.
     */
    private Marker originMarker;
    private Marker destinationMarker;
    private Marker startStationMarker;
    private Marker endStationMarker;

    /**
     * Each Pair holds the narrower foreground line first and its wider background line second.
     */
    private Pair<Polyline, Polyline> firstPolyline;
    private Pair<Polyline, Polyline> secondPolyline;
    private Pair<Polyline, Polyline> thirdPolyline;

    /**
     * Finishes the activity on the stop broadcast; registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver receiver;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers without an Activity context, such as a service, start
     * this screen.
     */
    public static Intent newIntent(Context context, String route) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(ARG_ROUTE, route);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Keeps the screen on and shows the map above the keyguard, turning the display on when
        // the activity opens.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        topFrameLayout = (FrameLayout) findViewById(R.id.root_container);
        mapFrameLayout = (FrameLayout) findViewById(R.id.map_container);
        mDismissOverlay = (DismissOverlayView) findViewById(R.id.dismiss_overlay);
        // The map container's margins are then set from the insets by onApplyWindowInsets.
        topFrameLayout.setOnApplyWindowInsetsListener(this);

        // Without the extra no route is parsed and no location client is built, so the map opens
        // empty and does not follow the user.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(ARG_ROUTE)) {
            setRoute(getIntent().getStringExtra(ARG_ROUTE));
        }

        mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
        // onMapReady runs after this call returns, so setRoute has already set route by then when
        // the extra was present.
        mapFragment.getMapAsync(this);

        // Finish receiver
        IntentFilter intentFilterStop = new IntentFilter(MessageListenerService.BROADCAST_STOP_MAP_ACTIVITY);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                Log.d("RoutingReceiver", "finish map activity");
                finish();
            }
        };

        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilterStop);

    }

    @Override
    protected void onDestroy() {
        // Both cleanups are guarded because the location client exists only when a route was
        // given.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    public void setRoute(String routeArg) {
        Log.d("MapActivity", "argRoute: " + routeArg);
        // Throws if the string is not valid JSON or not an object; onCreate does not catch this,
        // so a bad extra makes activity creation fail with an exception.
        JsonObject routeJson = new JsonParser().parse(routeArg).getAsJsonObject();
        this.route = new WearRoute(routeJson);
        // This activity is both connection and failure listener, so onConnected starts location
        // updates once connect() completes.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // Apply the system window insets as margins of the map container.
        final WindowInsets result = topFrameLayout.onApplyWindowInsets(insets);
        // e.g. a 30 px bottom inset becomes a 30 px bottom margin, shrinking the map container
        // while the top layout keeps its full size.
        FrameLayout.LayoutParams mapLayoutParams = (FrameLayout.LayoutParams) mapFrameLayout.getLayoutParams();
        mapLayoutParams.setMargins(
                result.getSystemWindowInsetLeft(),
                result.getSystemWindowInsetTop(),
                result.getSystemWindowInsetRight(),
                result.getSystemWindowInsetBottom());
        mapFrameLayout.setLayoutParams(mapLayoutParams);
        return result;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.setOnMapLongClickListener(this);
        // Controls and the route are set up only with fine or coarse location permission; without
        // either, the map shows no route and no location layer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.map.setMyLocationEnabled(true);
            this.map.getUiSettings().setMyLocationButtonEnabled(true);
            this.map.getUiSettings().setZoomControlsEnabled(true);
            this.map.getUiSettings().setAllGesturesEnabled(true);
            this.map.getUiSettings().setMapToolbarEnabled(true);
            drawRoute();
        }
    }

    private void drawRoute() {
        if (route != null) {
            // The camera animates to the origin at the integer zoom from resources; it does not
            // fit the whole route into view.
            int zoom = getResources().getInteger(R.integer.route_zoom);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(route.getOrigin(), zoom);
            map.animateCamera(cameraUpdate);

            // Subtracted from the foreground width so a band of the background line shows on both
            // sides: a 12 px width with 4 px padding gives an 8 px foreground and 2 px of
            // background on each side.
            float polyLinePadding = getResources().getDimension(R.dimen.route_polyline_padding);

            // Markers
            originMarker = map.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(MapsUtils.getMarkerIconFromDrawable(this, R.drawable.origin_dest_route_marker))
                    .position(route.getOrigin()));
            // Like the origin marker, anchored at 0.5,0.5 so the icon is centred on its point;
            // origin and destination share one icon, and the station markers below share another.
            destinationMarker = map.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(MapsUtils.getMarkerIconFromDrawable(this, R.drawable.origin_dest_route_marker))
                    .position(route.getDestination()));
            startStationMarker = map.addMarker(new MarkerOptions()
                    .position(route.getStartStation().getLatLng())
                    .anchor(0.5f, 0.5f)
                    .icon(MapsUtils.getMarkerIconFromDrawable(this, R.drawable.station_route_marker)));
            endStationMarker = map.addMarker(new MarkerOptions()
                    .position(route.getEndStation().getLatLng())
                    .anchor(0.5f, 0.5f)
                    .icon(MapsUtils.getMarkerIconFromDrawable(this, R.drawable.station_route_marker)));

            // Polylines
            List<LatLng> firstSegmentPoints = new ArrayList<>();
            // Each segment starts and ends at fixed route points, so consecutive segments share an
            // endpoint and the drawn path is continuous from origin through both stations to the
            // destination.
            firstSegmentPoints.add(route.getOrigin());
            firstSegmentPoints.addAll(route.getFirstSegment().getLatLngSteps());
            firstSegmentPoints.add(route.getStartStation().getLatLng());
            // The walking pairs use zIndex 4 over 3, above the bike pair at 2 over 1, so where
            // segments meet the walking lines are drawn on top.
            Polyline polyline = this.map.addPolyline(new PolylineOptions()
                    .color(getResources().getColor(R.color.walk_segment_route_color))
                    .width(getResources().getDimension(R.dimen.segment_route_width) - polyLinePadding)
                    .zIndex(4)
                    .addAll(firstSegmentPoints)
                    .clickable(true));
            // Same points at full width and one level lower, so it shows as an outline around the
            // foreground line.
            Polyline polylineBackground = this.map.addPolyline(new PolylineOptions()
                    .color(getResources().getColor(R.color.walk_segment_route_background_color))
                    .width(getResources().getDimension(R.dimen.segment_route_width))
                    .zIndex(3)
                    .addAll(firstSegmentPoints)
                    .clickable(true));
            this.firstPolyline = new Pair<>(polyline, polylineBackground);

            List<LatLng> secondSegmentPoints = new ArrayList<>();
            secondSegmentPoints.add(route.getStartStation().getLatLng());
            // Intermediate points come from the segment's own step list; an empty list gives a
            // straight line between the two stations.
            secondSegmentPoints.addAll(route.getSecondSegment().getLatLngSteps());
            secondSegmentPoints.add(route.getEndStation().getLatLng());
            polyline = this.map.addPolyline(new PolylineOptions()
                    .color(getResources().getColor(R.color.bike_segment_route_color))
                    .width(getResources().getDimension(R.dimen.segment_route_width) - polyLinePadding)
                    .zIndex(2)
                    .addAll(secondSegmentPoints)
                    .clickable(true));
            polylineBackground = this.map.addPolyline(new PolylineOptions()
                    .color(getResources().getColor(R.color.bike_segment_route_background_color))
                    .width(getResources().getDimension(R.dimen.segment_route_width))
                    .zIndex(1)
                    .addAll(secondSegmentPoints)
                    .clickable(true));
            this.secondPolyline = new Pair<>(polyline, polylineBackground);

            List<LatLng> thirdSegmentPoints = new ArrayList<>();
            thirdSegmentPoints.add(route.getEndStation().getLatLng());
            thirdSegmentPoints.addAll(route.getThirdSegment().getLatLngSteps());
            thirdSegmentPoints.add(route.getDestination());
            // Same widths and z-levels as the first walking segment, so both walks look alike.
            polyline = this.map.addPolyline(new PolylineOptions()
                    .color(getResources().getColor(R.color.walk_segment_route_color))
                    .width(getResources().getDimension(R.dimen.segment_route_width) - polyLinePadding)
                    .clickable(true)
                    .zIndex(4)
                    .addAll(thirdSegmentPoints));
            polylineBackground = this.map.addPolyline(new PolylineOptions()
                    .color(getResources().getColor(R.color.walk_segment_route_background_color))
                    .width(getResources().getDimension(R.dimen.segment_route_width))
                    .zIndex(3)
                    .addAll(thirdSegmentPoints)
                    .clickable(true));
            this.thirdPolyline = new Pair<>(polyline, polylineBackground);
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // A long press shows the Wear dismiss overlay, which offers to close the activity.
        mDismissOverlay.show();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("Route", "onConnected");
        // Fixes are requested at high accuracy every 1000 ms, no faster than every 5000 ms, and
        // only after 15 m of movement.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(LOCATION_REQUEST_INTERVAL);
        mLocationRequest.setSmallestDisplacement(LOCATION_REQUEST_DISPLACEMENT);
        mLocationRequest.setFastestInterval(LOCATION_REQUEST_FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Permission is checked again because requesting updates without it throws a
        // SecurityException.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive before the map is ready are dropped.
        if (map != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // newLatLng moves only the centre and keeps the current zoom, so a zoom the user sets
            // persists while the map follows them.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
            map.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
