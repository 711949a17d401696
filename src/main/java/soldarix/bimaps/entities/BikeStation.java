/*
 * Stores a bike station in Realm, keyed by its remote id, with its position, the counts of
 * available bikes and free slots, descriptive fields, a favorite flag and the groups it belongs
 * to. Static helpers turn a station into a LatLng, a cached marker icon or a small JSON object for
 * export.
 */
package soldarix.bimaps.entities;

import soldarix.bimaps.helpers.MarkerIconCache;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

public class BikeStation extends RealmObject {

    /**
     * As the Realm primary key, remoteId is unique among stored stations; toJson exports it under
     * the key "id" instead of "remoteId".
     */
    @io.realm.annotations.PrimaryKey private String remoteId; // El id remoto de la estación.
    private String localId; // El id local de la estación.
    private String name; // El nombre de la estación.
    /**
     * The street is read and written through getAddress and setAddress; there is no getStreet.
     */
    private String street;
    private boolean enabled;
    private String zone;
    private String type;
    private double latitude; // Latitud
    private double longitude; // Longitud
    /**
     * StationClusterRenderer adds these counts into cluster labels when the user's location
     * setting is on.
     */
    private int bikes; // La cantidad de ejemplares disponibles.
    /**
     * StationClusterRenderer adds up free slots instead when the user's location setting is off.
     */
    private int slots; // La cantidad de anclajes libres.
    private Date lastUpdate;
    private String photo;
    private boolean favorite;

    /**
     * A station created with new starts with an empty group list; setGroups replaces the whole
     * list.
     */
    private RealmList<StationGroup> groups = new RealmList<>();

    /**
     * Builds a new LatLng from the stored latitude and longitude on each call.
     */
    public static LatLng toLatLng(BikeStation station) {
        return new LatLng(station.getLatitude(), station.getLongitude());
    }

    /**
     * Gets the MarkerIconCache instance for the given context and asks it for this station's icon.
     */
    public static BitmapDescriptor createMarker(
            final Context context, BikeStation station, boolean useAvailableBikes) {
        // The boolean is forwarded unchanged to MarkerIconCache.
        return MarkerIconCache.getInstance(context).getMarker(station, useAvailableBikes);
    }

    /**
     * Exports only id, localId, name, bikes, slots, latitude and longitude. Street, enabled, zone,
     * type, lastUpdate, photo, favorite and groups are left out.
     */
    public static JsonObject toJson(BikeStation station) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", station.getRemoteId());
        jsonObject.addProperty("localId", station.getLocalId());
        jsonObject.addProperty("name", station.getName());
        jsonObject.addProperty("bikes", station.getBikes());
        jsonObject.addProperty("slots", station.getSlots());
        jsonObject.addProperty("latitude", station.getLatitude());
        jsonObject.addProperty("longitude", station.getLongitude());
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
        return street;
    }

    public void setAddress(String address) {
        this.street = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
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

    public RealmList<StationGroup> getGroups() {
        return groups;
    }

    public void setGroups(RealmList<StationGroup> groups) {
        this.groups = groups;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }
}
