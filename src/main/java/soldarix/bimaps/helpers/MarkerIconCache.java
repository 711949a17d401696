/*
 * Singleton cache of station marker icons keyed by colour style and count, so stations showing the
 * same number in the same colour share one BitmapDescriptor. getMarker picks the style, builds the
 * icon with the shared IconGenerator on a miss and stores it; nothing in the class ever removes an
 * entry.
 */
package soldarix.bimaps.helpers;

import soldarix.bimaps.entities.BikeStation;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.maps.android.ui.IconGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Marker icons of single stations: a bubble with the station's available bikes or free slots,
 * red when there are none, orange when they are under a quarter of the station's docks, green
 * otherwise. Each icon is drawn once and reused by every station that shows it.
 */
public class MarkerIconCache {

    private static MarkerIconCache instance;

    private final IconGenerator iconGenerator;
    private final Map<String, BitmapDescriptor> icons = new HashMap<>();

    private MarkerIconCache(Context context) {
        this.iconGenerator = new IconGenerator(context);
    }

    public static synchronized MarkerIconCache getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no activity.
            instance = new MarkerIconCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param useAvailableBikes true for the station's available bikes, false for its free slots
     */
    public synchronized BitmapDescriptor getMarker(BikeStation station, boolean useAvailableBikes) {
        int count = useAvailableBikes ? station.getBikes() : station.getSlots();
        // Example: a station with 3 bikes and 17 slots has 20 docks. Showing bikes, 3*4 = 12 is
        // under 20, so the icon is orange; with 5 bikes, 20 is not under 20, so it is green.
        int style;
        if (count == 0) {
            style = IconGenerator.STYLE_RED;
        } else if (count * 4 < station.getBikes() + station.getSlots()) {
            style = IconGenerator.STYLE_ORANGE;
        } else {
            style = IconGenerator.STYLE_GREEN;
        }
        String key = style + ":" + count;
        BitmapDescriptor icon = icons.get(key);
        if (icon == null) {
            // The method is synchronized, so no other caller can change the generator's style
            // between setStyle and makeIcon.
            iconGenerator.setStyle(style);
            icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(String.valueOf(count)));
            icons.put(key, icon);
        }
        return icon;
    }
}
