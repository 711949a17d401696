/*
 * Events a map sends to its host: a tapped cluster with bike and slot counts, a chosen station, a
 * found address, a request to hide route info, and a refresh.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.clustering.StationClusterItem;
import soldarix.bimaps.entities.BikeStation;

import android.location.Address;

import com.google.maps.android.clustering.Cluster;

public interface MapListener {
    void onClusterSelected(Cluster<StationClusterItem> cluster, int bikes, int slots);

    void onStationSelected(BikeStation station);

    void onAddressFound(Address address);

    void hideRouteInfo();

    void refresh();
}
