/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Play services Maps (8.x API). The
 * real library works only with the Google Play services app on a device.
 */
package com.google.android.gms.maps;

/**
 * Handed to MapView.getMapAsync or MapFragment.getMapAsync; called on the main thread with the map once
 * the view has a size.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
