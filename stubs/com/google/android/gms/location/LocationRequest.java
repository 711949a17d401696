/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationRequest
 * (play-services-location, 8.x API): the interval, smallest displacement and priority of location
 * updates. Defaults: one hour, no displacement, balanced power.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = interval / 6;
    private float smallestDisplacement;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    /**
     * Leaves fastestInterval alone; the library sets it to a sixth of this unless
     * setFastestInterval was called.
     */
    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public int getPriority() {
        return priority;
    }
}
