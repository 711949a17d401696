/*
 * Stand-in for com.google.android.gms.maps.MapFragment of Google Play services Maps (8.x API). The real
 * library works only with the Google Play services app on a device; this framework fragment holds the
 * stand-in MapView and forwards its lifecycle to it.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A map in a framework (android.app) fragment, e.g. declared with a fragment tag in a layout.
 */
public class MapFragment extends Fragment {

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getActivity());
        mapView.onCreate(savedInstanceState);
        return mapView;
    }

    /**
     * Once the fragment has its view (as a fragment declared in a layout has after setContentView).
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        // The real fragment also accepts callbacks given before its view exists and calls them
        // later; here mapView is set only by onCreateView.
        mapView.getMapAsync(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
