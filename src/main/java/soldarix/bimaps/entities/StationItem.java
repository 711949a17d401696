/*
 * Pairs a bike station with an AlarmState and a position index.
 */
package soldarix.bimaps.entities;

import soldarix.bimaps.modes.AlarmState;

public class StationItem {

    private int index;
    private BikeStation station;
    private AlarmState availability;

    public StationItem(BikeStation station, AlarmState availability) {
        // When no position is given, -1 is used as the index.
        this(-1, station, availability);
    }

    /**
     * Only the index can change later; station and availability have no setters.
     */
    public StationItem(int index, BikeStation station, AlarmState availability) {
        this.index = index;
        this.station = station;
        this.availability = availability;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public BikeStation getStation() {
        return station;
    }

    public AlarmState getAvailability() {
        return availability;
    }
}
