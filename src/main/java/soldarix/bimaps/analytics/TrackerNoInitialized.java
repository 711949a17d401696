/*
 * Unchecked error thrown when the analytics singleton is read before initialization.
 */
package soldarix.bimaps.analytics;

public class TrackerNoInitialized extends RuntimeException {
}
