/*
 * MapListener whose five callbacks all have empty bodies, so every map event reported to it is
 * dropped. A holder may call any method at any time with any arguments, null included, without
 * effect.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.clustering.StationClusterItem;
import soldarix.bimaps.entities.BikeStation;

import android.location.Address;

import com.google.maps.android.clustering.Cluster;

class NoOpMapListener implements MapListener {
    final MapFragment mapFragment;

    NoOpMapListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onClusterSelected(Cluster<StationClusterItem> cluster, int bikes, int slots) {
    }

    @Override
    public void onAddressFound(Address address) {
    }

    @Override
    public void hideRouteInfo() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onStationSelected(BikeStation station) {
    }
}
