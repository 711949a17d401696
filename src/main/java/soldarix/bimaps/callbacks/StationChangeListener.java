/*
 * Callback that signals completion through a single no-argument onComplete method.
 */
package soldarix.bimaps.callbacks;

public interface StationChangeListener {
    void onComplete();
}
