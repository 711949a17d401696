/*
 * Watch-side entry point for marker icons that hands straight to the shared MapUtils helper, so
 * both devices turn a drawable into a BitmapDescriptor the same way.
 */
package soldarix.bimaps.wear.utils;

import soldarix.bimaps.helpers.MapUtils;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * Map helpers of the watch.
 */
public class MapsUtils {

    /**
     * A marker icon of the drawable resource, drawn as the phone's route markers are.
     */
    public static BitmapDescriptor getMarkerIconFromDrawable(Context context, int drawableRes) {
        return MapUtils.getMarkerIcon(context, drawableRes);
    }
}
