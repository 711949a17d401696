/*
 * Application subclass whose onCreate runs once per process, before any activity, service or
 * receiver is created, and initialises AnalyticsTracker and then TrackerService with the
 * application.
 */
package soldarix.bimaps;

import soldarix.bimaps.analytics.TrackerService;
import soldarix.bimaps.analytics2.AnalyticsTracker;

import android.app.Application;

/**
 * Named in the manifest. Sets up the analytics trackers before any screen starts, since every
 * screen calls AnalyticsTracker.getInstance() and the watch side TrackerService.getInstance(),
 * which throw until these have run.
 */
public class BiMapsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsTracker.init(this);
        TrackerService.initialize(this);
    }
}
