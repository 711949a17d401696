/*
 * Stores a named group of bike stations in Realm, together with a number. The context constructor
 * derives that number from a color through TagColor.
 */
package soldarix.bimaps.entities;

import soldarix.bimaps.modes.TagColor;

import android.content.Context;

import io.realm.RealmList;
import io.realm.RealmObject;

public class StationGroup extends RealmObject {

    private String name;
    private RealmList<BikeStation> stations;
    private int number;

    public StationGroup() {
        // Only this constructor creates the station list.
        this.stations = new RealmList<>();
    }

    /**
     * This constructor leaves stations unset, so getStations returns null until setStations is
     * called.
     */
    public StationGroup(Context context, String name, int number) {
        this.name = name;
        // Stores the value found through TagColor.fromColor, not the number passed in.
        this.number = TagColor.fromColor(context, number).getId();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<BikeStation> getStations() {
        return stations;
    }

    public void setStations(RealmList<BikeStation> stations) {
        this.stations = stations;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
