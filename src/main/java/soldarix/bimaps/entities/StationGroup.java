package soldarix.bimaps.entities;

import soldarix.bimaps.model.StationDirectory;

import android.content.Context;

import io.realm.x;
import io.realm.z;

public class StationGroup extends z {

    private String name;
    private x<BikeStation> stations;
    private int number;

    public StationGroup() {
        // Only this constructor creates the stations list. The other one leaves it null.
        this.stations = new x<>();
    }

    public StationGroup(Context context, String name, int number) {
        this.name = name;
        // Stores the value found through StationDirectory.find, not the number passed in.
        this.number = StationDirectory.find(context, number).getValue();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public x<BikeStation> getStations() {
        return stations;
    }

    public void setStations(x<BikeStation> stations) {
        this.stations = stations;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
