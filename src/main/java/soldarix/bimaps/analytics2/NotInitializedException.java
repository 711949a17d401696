/*
 * Thrown by AnalyticsTracker.getInstance when init has not yet been called.
 */
package soldarix.bimaps.analytics2;

public class NotInitializedException extends RuntimeException {

}
