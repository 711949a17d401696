/*
 * Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics
 * (play-services-analytics, 8.x API). Plain: nothing is sent anywhere. newTracker(int) reads the
 * tracker configuration XML (<string name="ga_trackingId">, <integer name="ga_sessionTimeout">) into a
 * Tracker, which keeps and logs what it is sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context.getApplicationContext());
    }

    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker();
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.TEXT && name != null) {
                    String value = parser.getText().trim();
                    if ("ga_trackingId".equals(name)) {
                        tracker.set("&tid", value);
                    } else if ("ga_sessionTimeout".equals(name)) {
                        tracker.setSessionTimeout(Long.parseLong(value));
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w(Tracker.TAG, "cannot read tracker configuration " + configResId + ": " + e);
        } finally {
            parser.close();
        }
        return tracker;
    }
}
