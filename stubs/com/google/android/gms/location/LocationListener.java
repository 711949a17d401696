/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationListener
 * (play-services-location, 8.x API): receives the fixes that FusedLocationProviderApi.requestLocationUpdates
 * asked for, on the main thread.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
