/*
 * Callback that signals completion through a single no-argument method.
 */
package soldarix.bimaps.callbacks;

public interface ActionCallback {
    public void onComplete();
}
