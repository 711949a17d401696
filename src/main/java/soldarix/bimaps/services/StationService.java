/*
 * Singleton holding no state. Every read runs on the Realm the caller passes, and its results stay
 * tied to that Realm. Only toggleFavorite opens and closes its own default Realm, and after the
 * write it reports to analytics and then to the listener.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.callbacks.StationChangeListener;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.User;

import android.content.Context;

import com.google.android.gms.maps.model.LatLngBounds;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bike stations stored in Realm and keeps the user's favourite flag on them.
 */
public class StationService {

    private static StationService instance;

    public static StationService getInstance(Context context) {
        if (instance == null) {
            instance = new StationService();
        }
        return instance;
    }

    private StationService() {
    }

    /**
     * The station with this remote id, or null when none is stored.
     */
    public BikeStation getStation(String remoteId, Realm realm) {
        // If several stations share a remote id, the first one found is returned.
        return realm.where(BikeStation.class).equalTo("remoteId", remoteId).findFirst();
    }

    public RealmResults<BikeStation> getFavorites(Realm realm) {
        // A live Realm result that reflects later favourite changes while the Realm stays open.
        return realm.where(BikeStation.class).equalTo("favorite", true).findAll();
    }

    /**
     * The stored stations whose position lies inside the bounds.
     */
    public List<BikeStation> getStationsInBounds(Realm realm, LatLngBounds bounds) {
        List<BikeStation> stations = new ArrayList<>();
        // Every stored station is loaded and tested in memory, so the cost grows with all stored
        // stations, not with those inside the bounds.
        for (BikeStation station : realm.where(BikeStation.class).findAll()) {
            if (bounds.contains(BikeStation.toLatLng(station))) {
                stations.add(station);
            }
        }
        return stations;
    }

    /**
     * The stations with these remote ids, in the order of the ids; ids no longer stored are left
     * out.
     */
    public List<BikeStation> getStations(String[] ids, Realm realm) {
        List<BikeStation> stations = new ArrayList<>();
        // One query per id; for example ids a, x, b where x is no longer stored give [a, b].
        for (String id : ids) {
            BikeStation station = getStation(id, realm);
            if (station != null) {
                stations.add(station);
            }
        }
        return stations;
    }

    /**
     * Stores the station's favourite flag turned over (the favourite button was pressed) and then
     * tells the listener.
     */
    public void toggleFavorite(User user, BikeStation station, StationChangeListener listener) {
        // The station must belong to the default Realm on this thread for its change to fall
        // inside this transaction.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        station.setFavorite(!station.isFavorite());
        realm.commitTransaction();
        realm.close();
        // The flag is read after the commit, so analytics gets the new value: a station that was
        // not a favourite reports true.
        AnalyticsTracker.getInstance().trackFavouriteStation(station.getRemoteId(), station.isFavorite());
        listener.onComplete();
    }
}
