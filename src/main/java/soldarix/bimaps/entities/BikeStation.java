package soldarix.bimaps.entities;

import soldarix.bimaps.helpers.MarkerIconCache;

import android.content.Context;

import com.google.a.y;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import io.realm.x;
import io.realm.z;

import java.util.Date;

public class BikeStation extends z {

    private String remoteId; // El id remoto de la estación.
    private String localId; // El id local de la estación.
    private String name; // El nombre de la estación.
    private String address;
    private boolean enabled;
    private String zone;
    private int type;
    private double latitude; // Latitud
    private double longitude; // Longitud
    private int bikes; // La cantidad de ejemplares disponibles.
    private int slots; // La cantidad de anclajes libres.
    private Date lastUpdate;
    private String photo;
    private boolean favorite;

    /**
     * Starts as an empty list, so getGroups on a new station is not null unless setGroups(null) is
     * called.
     */
    private x<StationGroup> groups = new x<>();

    public static LatLng toLatLng(BikeStation station) {
        return new LatLng(station.getLatitude(), station.getLongitude());
    }

    public static BitmapDescriptor createMarker(
            final Context context, BikeStation station, boolean useAvailableBikes) {
        // The boolean is forwarded unchanged to MarkerIconCache. StationClusterRenderer passes the
        // item's favorite flag here.
        return MarkerIconCache.getInstance(context).getMarker(station, useAvailableBikes);
    }

    /**
     * Only identity, counts and coordinates are written. remoteId goes under the key "id";
     * address, zone, type, photo, favorite and groups are left out.
     */
    public static y toJson(BikeStation station) {
        y jsonObject = new y();
        jsonObject.a("id", station.getRemoteId());
        jsonObject.a("localId", station.getLocalId());
        jsonObject.a("name", station.getName());
        jsonObject.a("bikes", station.getBikes());
        jsonObject.a("slots", station.getSlots());
        jsonObject.a("latitude", station.getLatitude());
        jsonObject.a("longitude", station.getLongitude());
        return jsonObject;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBikes() {
        return bikes;
    }

    public void setBikes(int bikes) {
        this.bikes = bikes;
    }

    public int getSlots() {
        return slots;
    }

    public void setSlots(int slots) {
        this.slots = slots;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public x<StationGroup> getGroups() {
        return groups;
    }

    public void setGroups(x<StationGroup> groups) {
        this.groups = groups;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }
}
