/*
 * Three alarm modes, each mapped to and from the integer codes 0, 1 and 2.
 */
package soldarix.bimaps.modes;

public enum AlarmState {
    NONE(0),
    ORIGIN(1),
    DESTINATION(2);

    private int value;

    AlarmState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any value other than 0 or 1, including negatives, maps to DESTINATION.
     */
    public static AlarmState fromValue(int alarmState) {
        if (alarmState == 0) return NONE;
        else if (alarmState == 1) return ORIGIN;
        else return DESTINATION;
    }
}
