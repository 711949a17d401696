/*
 * Plans, draws and tracks a three-leg bike-share trip: a walk from the origin to the nearest
 * station with bikes, a ride to the station nearest the destination that has free slots, and a
 * walk on to the destination. calculateRoute picks both stations from Realm and requests the three
 * legs asynchronously, handing this service to each segment listener. notifyRouteFinished
 * broadcasts the route only once all three segments are valid, and drawRoute renders it on a
 * GoogleMap. startNavigation connects the location client built in onBind, registers a station
 * alarm and shows an ongoing notification. After that, each location fix advances the route state
 * once it comes within 15 m of the current leg's target, so onBind must have run before
 * startNavigation.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.api.BiMapsApiAdapter;
import soldarix.bimaps.api.GoogleMapsApiAdapter;
import soldarix.bimaps.api.RouteOptions;
import soldarix.bimaps.modes.AlarmState;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.StationItem;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.entities.route.Route;
import soldarix.bimaps.entities.route.RouteState;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.helpers.MapUtils;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the connection callback and location listener for its own GoogleApiClient, so fixes
 * reach onLocationChanged only after startNavigation connects that client.
 */
public class RoutingService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * The broadcast actions are built from the class name, and EXTRA_ROUTE is built from the
     * finish action. Receivers should match these constants rather than literal strings.
     */
    public static final String ACTION_ROUTE_CALCULATE_ERROR = RoutingService.class.getName() + ".broadcastRouteCalculateError";
    public static final String ACTION_ROUTE_CALCULATE_FINISH = RoutingService.class.getName() + ".boradcastRouteCalculateFinish";
    public static final String EXTRA_ROUTE = RoutingService.ACTION_ROUTE_CALCULATE_FINISH + ".argRoute";
    /**
     * Holds the current route. It is replaced by calculateRoute or setRoute, and the drawing,
     * navigation and location code use it without null checks, so a route must be set before any
     * of them run.
     */
    Route route;
    GoogleApiClient googleApiClient;
    private Realm realm;
    private GoogleMap map;
    /**
     * originMarker doubles as the drawn flag: isRouteDrawn tests it, and clearMap uses it to
     * decide whether the other three markers and the segment pairs exist.
     */
    private Marker originMarker, destinationMarker;
    private Marker originStationMarker;
    private Marker destinationStationMarker;
    private Address destinationAddress;
    Marker infoMarker;
    /**
     * Holds the backend alarm for the station being approached: the start station during the first
     * leg, the end station during the second, and null once the end station is reached.
     */
    private StationItem stationAlarm;
    /**
     * Each pair holds the narrower coloured line first and the wider background line second; both
     * must be removed to erase a leg.
     */
    private Pair<Polyline, Polyline> firstSegmentPolylines, secondSegmentPolylines, thirdSegmentPolylines, routingPolylines;
    private IBinder binder = new RoutingBinder(this);
    private StopNavigationIntentReceiver stopReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // One Realm instance serves the whole service lifetime, for station lookup and for the
        // user, and it is closed in onDestroy.
        this.realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is null if the service was never bound, and it is already disconnected after
        // navigation finishes, hence both checks.
        if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
            this.googleApiClient.disconnect();
        }
        if (this.stopReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.stopReceiver);
        }
        this.realm.close();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        cancelNavigationNotifications();
        cancelArrivalNotification();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Builds the location client without connecting it. startNavigation connects it, and the
        // connection then triggers onConnected.
        this.googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Listens for the local broadcast that StopNavigationIntent sends after the user taps the
        // stop action; the receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(StopNavigationIntent.ACTION_NOTIFICATION);
        this.stopReceiver = new StopNavigationIntentReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.stopReceiver, intentFilter);

        return this.binder;
    }

    public void setRoute(Route route) {
        // A route rebuilt from a parcel comes without the context that buildInfoText needs.
        route.setContext(this);
        this.route = route;
    }

    /**
     * Returns early with an error broadcast, before any network request, if no station has bikes
     * or none has free slots. Otherwise it issues three independent requests whose completion
     * order is not fixed.
     */
    public void calculateRoute(LatLng origin, LatLng destination, Address destinationAddress) {
        this.destinationAddress = destinationAddress;
        setRoute(new Route(this, origin, destination));
        // All stations are scanned, so the choice reflects whatever bike and slot counts Realm
        // currently stores.
        RealmResults<BikeStation> stations = realm.allObjects(BikeStation.class);

        BikeStation originStation = findNearestStationWithBikes(stations, route.getOrigin());
        if (originStation == null) {
            notifyRouteError();
            return;
        }
        route.setStartStation(originStation);
        LatLng originPosition = BikeStation.toLatLng(originStation);
        BikeStation destinationStation = findNearestStationWithSlots(stations, route.getDestination());
        if (destinationStation == null) {
            notifyRouteError();
            return;
        }
        route.setEndStation(destinationStation);
        LatLng destinationPosition = BikeStation.toLatLng(destinationStation);

        //de l'origen a l'estació d'origen
        GoogleMapsApiAdapter.getInstance(this).getRoute(route.getOrigin(), originPosition, RouteOptions.WALKING, new FirstSegmentListener(this));

        //de l'estacio origen a l'estacio destino
        GoogleMapsApiAdapter.getInstance(this).getRoute(originPosition, destinationPosition, RouteOptions.BIKING, new SecondSegmentListener(this));

        //de l'estacio destino a destino
        GoogleMapsApiAdapter.getInstance(this).getRoute(destinationPosition, route.getDestination(), RouteOptions.WALKING, new ThirdSegmentListener(this));
    }

    final void notifyRouteError() {
        // No extras are attached; receivers only learn that the calculation failed.
        Intent intent = new Intent(ACTION_ROUTE_CALCULATE_ERROR);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    final void notifyRouteFinished() {
        // Calls made before all three segments are filled send nothing, so only the call that
        // completes the route broadcasts it, with the route as an extra.
        if (this.route.allSegmentsValid()) {
            Intent intent = new Intent(ACTION_ROUTE_CALCULATE_FINISH);
            intent.putExtra(EXTRA_ROUTE, route);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Posts notification id 1, the same id that cancelNavigationNotifications and
     * StopNavigationIntent cancel. stationAlarm must be non-null here because createIntent reads
     * its index and availability; startNavigation sets it before calling this.
     */
    void showNavigationNotification() {
        // Construction of Notification
        String title = getResources().getString(R.string.notif_title_navigation);
        String infoText = this.route.buildInfoText();
        String stopNotificationActionText = getResources().getString(R.string.notif_stop_navigation);
        // With request code 0 and FLAG_UPDATE_CURRENT, posting again updates the extras of the
        // existing PendingIntent, so the stop action always carries the latest alarm.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                StopNavigationIntent.createIntent(this, stationAlarm),
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_directions_bike_white_24dp)
                .setContentTitle(title)
                .setContentText(infoText)
                .setOngoing(true)
                .addAction(R.drawable.ic_close_white_24dp, stopNotificationActionText, pendingIntent);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(1, builder.build());
    }

    /**
     * Removes notification id 1 and also sends an end-navigation message to the wearable, so
     * callers always get both effects together.
     */
    public void cancelNavigationNotifications() {
        //Notification cancel
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);

        //Message to the wearable
        WearMessageService.endNavigation(this);
    }

    public void cancelArrivalNotification() {
        //Notification cancel
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 2 is the arrival notification posted by showArrivalNotification.
        notificationManager.cancel(2);
    }

    private void showArrivalNotification() {
        String title = getResources().getString(R.string.notif_destination_arrive_title);
        // Shows the first address line when calculateRoute received an address, and a generic
        // arrival text otherwise.
        String infoText = destinationAddress != null ? destinationAddress.getAddressLine(0) : getResources().getString(R.string.notif_destination_arrive_content);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_place_white_24dp)
                .setContentTitle(title)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.PRIORITY_MAX)
                .setContentText(infoText);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(2, builder.build());
    }

    /**
     * Linear scan over all stations; on equal distance the earlier station wins. If no station has
     * bikes, it returns null.
     */
    private BikeStation findNearestStationWithBikes(List<BikeStation> bikeStations, LatLng position) {
        int idx = -1;
        // 1E38 acts as infinity: any real distance is smaller, so the first station with bikes
        // always replaces it. For example, station A at 200 m with 0 bikes and station B at 300 m
        // with 3 bikes gives B, because A fails the bikes test.
        double distance = 1E38;
        for (int i = 0, len = bikeStations.size(); i < len; i++) {
            BikeStation station = bikeStations.get(i);
            double auxDistance = MapUtils.distanceMeters(BikeStation.toLatLng(station), position);
            if (station.getBikes() > 0 && auxDistance < distance) {
                distance = auxDistance;
                idx = i;
            }
        }

        return idx != -1 ? bikeStations.get(idx) : null;
    }

    /**
     * Same as findNearestStationWithBikes, but it filters on free slots; with none, it returns
     * null.
     */
    private BikeStation findNearestStationWithSlots(List<BikeStation> bikeStations, LatLng position) {
        int idx = -1;
        // Uses the same infinity sentinel; a station with zero slots is skipped however close it
        // is.
        double distance = 1E38;
        for (int i = 0, len = bikeStations.size(); i < len; i++) {
            BikeStation station = bikeStations.get(i);
            double auxDistance = MapUtils.distanceMeters(BikeStation.toLatLng(station), position);
            if (station.getSlots() > 0 && auxDistance < distance) {
                distance = auxDistance;
                idx = i;
            }
        }

        return idx != -1 ? bikeStations.get(idx) : null;
    }

    /**
     * Does nothing unless all segments are valid. Otherwise it clears the previous drawing,
     * remembers the map for redrawRoutingPolylines, and adds four markers and three legs. It then
     * adds the info marker and moves the camera if asked to.
     */
    public void drawRoute(GoogleMap map, boolean drawInfoMarker, boolean updateCamera, boolean
            animateCameraChange) {
        if (route.allSegmentsValid()) {
            clearMap();
            this.map = map;
            // Each leg is drawn twice: an inner line of width segment_route_width minus this
            // padding, laid over a background line of full width, so half the padding shows as a
            // border on each side.
            float polylinePadding = getResources().getDimension(R.dimen.route_polyline_padding);

            originMarker = map.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(MapUtils.getMarkerIcon(this, R.drawable.origin_dest_route_marker))
                    .position(route.getOrigin()));
            destinationMarker = map.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(MapUtils.getMarkerIcon(this, R.drawable.origin_dest_route_marker))
                    .position(route.getDestination()));
            originStationMarker = map.addMarker(new MarkerOptions()
                    .position(BikeStation.toLatLng(route.getStartStation()))
                    .anchor(0.5f, 0.5f)
                    .icon(MapUtils.getMarkerIcon(this, R.drawable.station_route_marker)));
            destinationStationMarker = map.addMarker(new MarkerOptions()
                    .position(BikeStation.toLatLng(route.getEndStation()))
                    .anchor(0.5f, 0.5f)
                    .icon(MapUtils.getMarkerIcon(this, R.drawable.station_route_marker)));

            // The leg is bracketed by the exact origin and start-station positions so that it
            // meets the markers; only the first item of each segment supplies the points in
            // between.
            List<LatLng> firstSegment = new ArrayList<>();
            firstSegment.add(route.getOrigin());
            firstSegment.addAll(route.getFirstSegment().getFirstItem().getPoints());
            firstSegment.add(BikeStation.toLatLng(route.getStartStation()));

            // Walking legs use z-index 4 and 3, above the riding leg's 2 and 1, so walking lines
            // cover the ride wherever they overlap.
            Polyline polyline1 = map.addPolyline(new PolylineOptions()
                    .color(getResources().getColor(R.color.walk_segment_route_color))
                    .width(getResources().getDimension(R.dimen
                            .segment_route_width) - polylinePadding)
                    .zIndex(4.0f)
                    .addAll(firstSegment)
                    .clickable(true));
            Polyline polyline2 = map.addPolyline(new PolylineOptions()
                    .color(getResources().getColor(R.color.walk_segment_route_background_color))
                    .width(getResources().getDimension(R.dimen.segment_route_width))
                    .zIndex(3.0f)
                    .addAll(firstSegment)
                    .clickable(true));
            this.firstSegmentPolylines = new Pair<>(polyline1, polyline2);


            List<LatLng> secondSegment = new ArrayList<>();
            secondSegment.add(BikeStation.toLatLng(route.getStartStation()));
            secondSegment.addAll(route.getSecondSegment().getFirstItem().getPoints());
            secondSegment.add(BikeStation.toLatLng(route.getEndStation()));

            Polyline polyline3 = map.addPolyline(new PolylineOptions()
                    .color(getResources().getColor(R.color.bike_segment_route_color))
                    .width(getResources().getDimension(R.dimen
                            .segment_route_width) - polylinePadding)
                    .zIndex(2.0f)
                    .addAll(secondSegment)
                    .clickable(true));
            Polyline polyline4 = map.addPolyline(new PolylineOptions()
                    .color(getResources().getColor(R.color
                            .bike_segment_route_background_color))
                    .width(getResources().getDimension(R.dimen
                            .segment_route_width))
                    .zIndex(1.0f)
                    .addAll(secondSegment)
                    .clickable(true));
            this.secondSegmentPolylines = new Pair<>(polyline3, polyline4);


            // The final walk runs from the end station to the exact destination, mirroring the
            // first leg.
            List<LatLng> thirdSegment = new ArrayList<>();
            thirdSegment.add(BikeStation.toLatLng(route.getEndStation()));
            thirdSegment.addAll(route.getThirdSegment().getFirstItem().getPoints());
            thirdSegment.add(route.getDestination());

            Polyline polyline5 = map.addPolyline(new PolylineOptions()
                    .color(getResources().getColor(R.color.walk_segment_route_color))
                    .width(getResources().getDimension(R.dimen
                            .segment_route_width) - polylinePadding)
                    .clickable(true)
                    .zIndex(4.0f)
                    .addAll(thirdSegment));
            Polyline polyline6 = map.addPolyline(new PolylineOptions()
                    .color(getResources().getColor(R.color.walk_segment_route_background_color))
                    .width(getResources().getDimension(R.dimen.segment_route_width))
                    .zIndex(3.0f)
                    .addAll(thirdSegment)
                    .clickable(true));
            this.thirdSegmentPolylines = new Pair<>(polyline5, polyline6);

            if (drawInfoMarker) {
                drawInfoMarker(map);
            }
            if (updateCamera) {
                moveCameraToRoute(map, animateCameraChange);
            }
        }
    }

    /**
     * Draws the recorded waypoints as an inner and background line pair on the map stored by
     * drawRoute, so drawRoute must have run first. The old pair is removed first, so only one
     * routing track is on the map at a time.
     */
    public void redrawRoutingPolylines() {
        removeRoutingPolylines();
        float polylinePadding = getResources().getDimension(R.dimen.route_polyline_padding);

        List<LatLng> routingSegment = new ArrayList<>();
        routingSegment.addAll(this.route.getWaypoints());

        Polyline polyline7 = this.map.addPolyline(new PolylineOptions()
                .color(getResources().getColor(R.color.bike_segment_routing_color))
                .width(getResources().getDimension(R.dimen
                        .segment_route_width) - polylinePadding)
                .zIndex(4.0f)
                .addAll(routingSegment)
                .clickable(true));
        Polyline polyline8 = this.map.addPolyline(new PolylineOptions()
                .color(getResources().getColor(R.color.bike_segment_routing_background_color))
                .width(getResources().getDimension(R.dimen.segment_route_width))
                .zIndex(3.0f)
                .addAll(routingSegment)
                .clickable(true));
        this.routingPolylines = new Pair<>(polyline7, polyline8);
    }

    public boolean isRouteDrawn() {
        // This is true from drawRoute until clearMap sets originMarker to null.
        return this.originMarker != null;
    }

    /**
     * Places a caption with the route summary at the midpoint of the riding leg, replacing any
     * previous caption.
     */
    public void drawInfoMarker(GoogleMap map) {
        LatLng pointToAttach = this.route.getSecondSegment().getFirstItem().getMidpoint();
        IconGenerator iconGenerator = new IconGenerator(this);
        Bitmap caption = iconGenerator.makeIcon(this.route.buildInfoText());
        if (infoMarker != null)
            infoMarker.remove();

        this.infoMarker = map.addMarker(new MarkerOptions()
                .position(pointToAttach)
                .icon(BitmapDescriptorFactory.fromBitmap(caption)));

        // new Handler() binds to the calling thread's looper, so this must be called on a looper
        // thread such as the main thread. The runnable reads the field when it fires, so it
        // removes whichever info marker is current at that moment.
        final Handler handler = new Handler();
        int milis = getResources().getInteger(R.integer.hide_info_route_delay);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (infoMarker != null)
                    infoMarker.remove();
            }
        }, milis);
    }

    public void moveCameraToRoute(GoogleMap map, boolean animateCameraChange) {
        if (route.allSegmentsValid()) {
            // The camera frame is the union of the three segment bounds, padded by
            // padding_bounds_to_route converted to whole pixels.
            LatLngBounds bounds = MapUtils.mergeBounds(route.getFirstSegment().getBounds(),
                    route.getSecondSegment().getBounds());
            bounds = MapUtils.mergeBounds(bounds,
                    route.getThirdSegment().getBounds());
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, (int)
                    getResources().getDimension(R.dimen.padding_bounds_to_route));
            if (animateCameraChange) {
                map.animateCamera(cameraUpdate);
            } else {
                map.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * Removes everything that drawRoute and redrawRoutingPolylines added. Only originMarker is
     * reset to null, which is what isRouteDrawn and the guard here rely on; the other fields keep
     * references to removed map objects until the next drawRoute.
     */
    public void clearMap() {
        if (originMarker != null) {
            originMarker.remove();
            originMarker = null;
            destinationMarker.remove();
            originStationMarker.remove();
            destinationStationMarker.remove();
            this.firstSegmentPolylines.first.remove();
            this.firstSegmentPolylines.second.remove();
            this.secondSegmentPolylines.first.remove();
            this.secondSegmentPolylines.second.remove();
            this.thirdSegmentPolylines.first.remove();
            this.thirdSegmentPolylines.second.remove();
        }
        if (infoMarker != null) {
            infoMarker.remove();
        }
        removeRoutingPolylines();
    }

    private void removeRoutingPolylines() {
        if (routingPolylines != null) {
            routingPolylines.first.remove();
            routingPolylines.second.remove();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.log("Route", "onConnected");
        // Asks for high-accuracy fixes about every second, held back until the device moves 15 m,
        // the same distance used as the arrival radius in onLocationChanged.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setSmallestDisplacement(15.0f);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Updates are requested only if fine or coarse location permission is granted; without
        // either, no fixes arrive and the route state never advances.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {

            LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, locationRequest, this);
        }

    }

    /**
     * Connection failures and suspensions are ignored, so navigation just stops receiving fixes.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.log("Route", "location change. latitude: " + location.getLatitude() + ", longitude: " + location.getLongitude());
        LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
        if (route.getState().equals(RouteState.inSecondSegment)) {
            route.addWaypoint(currentPosition);
        }
        this.removeRoutingPolylines();
        this.redrawRoutingPolylines();
        if (route.getState().equals(RouteState.inFirstSegment)) {
            double distance = MapUtils.distanceMeters(
                    currentPosition,
                    BikeStation.toLatLng(route.getStartStation()));
            Logger.log("RoutingService", "distance: " + distance);
            if (distance <= 15.0) {
                onOriginReached(currentPosition);
            }
        } else if (route.getState().equals(RouteState.inSecondSegment)) {
            double distance = MapUtils.distanceMeters(
                    currentPosition,
                    BikeStation.toLatLng(route.getEndStation()));
            Logger.log("RoutingService", "distance: " + distance);
            if (distance <= 15.0) {
                onDestinationReached();
            }

        } else if (route.getState().equals(RouteState.inThirdSegment)) {
            double distance = MapUtils.distanceMeters(
                    currentPosition,
                    this.route.getDestination());
            Logger.log("RoutingService", "distance: " + distance);
            if (distance <= 15.0) {
                onNavigationFinished();
            }
        }
    }

    public void startNavigation() {
        // connect is asynchronous, so location updates start only once onConnected runs.
        // stationAlarm is set before showNavigationNotification because the notification's stop
        // action is built from that alarm.
        this.googleApiClient.connect();
        stationAlarm = new StationItem(route.getStartStation(), AlarmState.ORIGIN);
        User applicationUser = AccountService.getInstance(this).getUser(realm);
        BiMapsApiAdapter apiAdapter = BiMapsApiAdapter.getInstance(this);
        apiAdapter.addAlarm(stationAlarm, applicationUser, new NavigationAlarmListener(this));
        showNavigationNotification();
        this.route.setState(RouteState.inFirstSegment);
        WearMessageService.startNavigation(this, this.route);
    }

    /**
     * The arrival point becomes the first waypoint, so the ridden track starts at the start
     * station. The origin alarm is deleted, and a destination alarm for the end station takes its
     * place.
     */
    private void onOriginReached(LatLng fromPoint) {
        Logger.log("RoutingService", " ha arrivat a l'estació d'origen");
        route.addWaypoint(fromPoint);
        route.setState(RouteState.inSecondSegment);
        BiMapsApiAdapter apiAdapter = BiMapsApiAdapter.getInstance(this);
        apiAdapter.deleteAlarm(stationAlarm);

        stationAlarm = new StationItem(route.getEndStation(), AlarmState.DESTINATION);
        User applicationUser = AccountService.getInstance(this).getUser(realm);
        apiAdapter.addAlarm(stationAlarm, applicationUser, new NavigationAlarmListener(this));
    }

    /**
     * Leaves the navigation notification in place and only tells the wearable that navigation
     * ended; no alarm is held during the final walk.
     */
    private void onDestinationReached() {
        Logger.log("RoutingService", " ha arrivat a l'estació de destí");
        route.setState(RouteState.inThirdSegment);
        BiMapsApiAdapter apiAdapter = BiMapsApiAdapter.getInstance(this);
        apiAdapter.deleteAlarm(stationAlarm);
        stationAlarm = null;
        WearMessageService.endNavigation(this);

    }

    /**
     * Ends tracking: it replaces the navigation notification with the arrival one, and
     * disconnecting the client stops further fixes. It then sends the route JSON and the ridden
     * waypoints to analytics.
     */
    private void onNavigationFinished() {
        Logger.log("RoutingService", " ha arrivat a l'estació de destí");
        route.setState(RouteState.finished);
        cancelNavigationNotifications();
        showArrivalNotification();
        googleApiClient.disconnect();
        AnalyticsTracker.getInstance().trackRouteFinish(route.toJson(), route.getWaypoints(), this);
    }

    /**
     * IntentService to receive a notification by click in the notification action.
     */
    public static class StopNavigationIntent extends IntentService {
        public static final String ACTION_NOTIFICATION = StopNavigationIntent.class.getName() + ".BroadcastNotification";

        /**
         * The alarm index and availability are packed as ints because the receiving service is a
         * separate component that rebuilds the state with AlarmState.fromValue.
         */
        public static Intent createIntent(Context context, StationItem alarm) {
            Intent intent = new Intent(context, StopNavigationIntent.class);
            intent.putExtra("argIdAlarm", alarm.getIndex());
            intent.putExtra("argStateAlarm", alarm.getAvailability().getValue());
            return intent;
        }

        public StopNavigationIntent() {
            super(StopNavigationIntent.class.getSimpleName());
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            Logger.log("NavitaionService", "StopNavigationIntent.onHandleIntent");
            int idAlarm = intent.getExtras().getInt("argIdAlarm");
            AlarmState stateAlarm = AlarmState.fromValue(intent.getExtras().getInt("argStateAlarm"));

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(1);

            BiMapsApiAdapter apiAdapter = BiMapsApiAdapter.getInstance(this);
            apiAdapter.deleteAlarm(idAlarm, stateAlarm);

            // RoutingService receives this broadcast through the StopNavigationIntentReceiver
            // registered in onBind.
            Intent broadcastIntent = new Intent(ACTION_NOTIFICATION);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        }
    }
}
