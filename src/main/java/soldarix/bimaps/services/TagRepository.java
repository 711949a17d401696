/*
 * Stateless singleton whose reads run on the caller's Realm. The two writes open a transaction on
 * that Realm, commit, and only then report to analytics and, for insertTag, to the callback.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.data.callbacks.OnInsertCallback;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.entities.StationGroup;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Reads and writes the user's tags (station groups) in Realm. Tag names are unique.
 */
public class TagRepository {

    private static TagRepository instance;

    public static TagRepository getInstance(Context context) {
        if (instance == null) {
            instance = new TagRepository();
        }
        return instance;
    }

    private TagRepository() {
    }

    public RealmResults<StationGroup> getTags(Realm realm) {
        return realm.where(StationGroup.class).findAll();
    }

    public boolean tagExists(String name, Realm realm) {
        return getTag(name, realm) != null;
    }

    /**
     * The tag with this name, or null when there is none.
     */
    public StationGroup getTag(String name, Realm realm) {
        // Realm matches the name exactly, case included, and returns the first match.
        return realm.where(StationGroup.class).equalTo("name", name).findFirst();
    }

    /**
     * Puts the station in the tag: the tag lists the station and the station lists the tag,
     * written in one transaction.
     */
    public void addStationToTag(StationGroup tag, BikeStation station, Realm realm) {
        realm.beginTransaction();
        // Both lists change in the same transaction, so no reader sees the tag listing a station
        // that does not list it back.
        tag.getStations().add(station);
        station.getGroups().add(tag);
        realm.commitTransaction();
        AnalyticsTracker.getInstance().trackAddStationToTag(tag.getName(), tag.getNumber(), station.getRemoteId());
    }

    /**
     * Stores the new tag, then tells the callback.
     */
    public void insertTag(StationGroup tag, Realm realm, OnInsertCallback callback) {
        realm.beginTransaction();
        realm.copyToRealm(tag);
        realm.commitTransaction();
        AnalyticsTracker.getInstance().trackCreateTag(tag.getName(), tag.getNumber());
        // The callback runs only after the commit, so code it triggers can already read the new
        // tag.
        callback.onInserted();
    }
}
