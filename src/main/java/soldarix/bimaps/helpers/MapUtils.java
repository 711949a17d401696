/*
 * Static map helpers: distances through Location.distanceBetween, a proximity test built on them,
 * merging of LatLngBounds, and turning a drawable resource into a marker BitmapDescriptor.
 */
package soldarix.bimaps.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Map geometry and marker helpers.
 */
public class MapUtils {

    private MapUtils() {
    }

    /**
     * Great-circle distance between the two points, in metres.
     */
    public static double distanceMeters(LatLng from, LatLng to) {
        float[] results = new float[1];
        // distanceBetween writes the distance into results[0]; a one-element array asks for no
        // bearings, which it writes only into longer arrays.
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * True when the two points are at most the given number of metres apart.
     */
    public static boolean isWithinDistance(LatLng from, LatLng to, int distance) {
        // The test is inclusive: points exactly distance metres apart count as within.
        return distanceMeters(from, to) <= distance;
    }

    /**
     * The smallest bounds that hold both.
     */
    public static LatLngBounds mergeBounds(LatLngBounds first, LatLngBounds second) {
        // Adding both corners of the second bounds to the first makes the result cover all of the
        // second.
        return first.including(second.northeast).including(second.southwest);
    }

    /**
     * Draws the drawable resource (bitmap, shape or vector) into a bitmap at its own size, for use
     * as a marker icon.
     */
    public static BitmapDescriptor getMarkerIcon(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // The drawable needs a positive intrinsic width and height, since createBitmap takes them
        // as the bitmap's size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds over the whole bitmap make the drawable fill it; with its default empty bounds it
        // would draw into no area.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
