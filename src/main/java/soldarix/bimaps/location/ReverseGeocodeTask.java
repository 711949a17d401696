/*
 * Turns a latitude and longitude into Address matches using the platform Geocoder on a background
 * thread, with results in the device's default locale. The LatLng constructor asks for at most 10
 * matches. On the UI thread, onGeocoded calls onSuccess with the list, or onFailure when the list
 * is null, as it is after an IOException.
 */
package soldarix.bimaps.location;

import soldarix.bimaps.location.callbacks.GeocodeListener;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ReverseGeocodeTask extends AsyncTask<Void, Void, List<Address>> {
    private final double latitude;
    private final double longitude;
    private final int maxResults;
    private Context context;
    private GeocodeListener callback;

    public ReverseGeocodeTask(Context context, LatLng position, GeocodeListener callback) {
        this(context, position.latitude, position.longitude, 10, callback);
    }

    public ReverseGeocodeTask(Context context, double latitude, double longitude, int maxResults, GeocodeListener callback) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.maxResults = maxResults;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected List<Address> doInBackground(Void... params) {
        return geocode(params);
    }

    protected List<Address> geocode(Void... params) {
        Geocoder geoCoder = new Geocoder(
                this.context,
                Locale.getDefault()
        );

        List<Address> matches = null;
        try {
            // Blocking lookup; an IOException is only printed and leaves matches null, which later
            // routes to onFailure.
            matches = geoCoder.getFromLocation(latitude, longitude, maxResults);
        } catch (IOException error) {
            error.printStackTrace();
        }

        return matches;
    }

    @Override
    protected void onPostExecute(List<Address> result) {
        onGeocoded(result);
    }

    protected void onGeocoded(List<Address> results) {
        super.onPostExecute(results);
        // An empty list still counts as success, so onSuccess may receive zero addresses.
        if (results != null) {
            callback.onSuccess(results);
        } else {
            callback.onFailure();
        }
    }
}
