/*
 * Runs a Places autocomplete query off the main thread and hands the caller a list of PlaceResult
 * objects. The search is biased to a rectangle whose southwest and northeast corners are read from
 * four dimension resources. The blocking call waits up to 60 seconds. Each prediction is wrapped
 * in a PlaceResult before the prediction buffer is released. onPostExecute forwards the list to
 * the PlacesResultListener on the UI thread, or null when the API status is not successful.
 */
package soldarix.bimaps.location;

import soldarix.bimaps.R;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.services.LocationProvider;
import soldarix.bimaps.location.callbacks.PlacesResultListener;
import soldarix.bimaps.places.PlaceResult;

import android.content.Context;
import android.os.AsyncTask;
import android.util.TypedValue;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class PlacesSearchTask extends AsyncTask<Void, Void, ArrayList<PlaceResult>> {
    private final Context context;
    private final GoogleApiClient client;
    private final String query;
    private final PlacesResultListener callback;

    public PlacesSearchTask(Context context, String query, PlacesResultListener callback) {
        this.context = context;
        this.query = query;
        this.callback = callback;
        client = LocationProvider.getInstance(context).getApiClient();
    }

    @Override
    protected ArrayList<PlaceResult> doInBackground(Void... params) {
        return searchPredictions(params);
    }

    protected ArrayList<PlaceResult> searchPredictions(Void... params) {
        // Each coordinate is stored as a float resource; with resolveRefs set to true, any
        // resource references are followed, and getFloat reads the value, which is then widened to
        // double.
        TypedValue swLat = new TypedValue();
        context.getResources().getValue(R.dimen.autocomplete_sw_lat, swLat, true);
        double swLatValue = swLat.getFloat();

        TypedValue swLng = new TypedValue();
        context.getResources().getValue(R.dimen.autocomplete_sw_lng, swLng, true);
        double swLngValue = swLng.getFloat();

        TypedValue neLat = new TypedValue();
        context.getResources().getValue(R.dimen.autocomplete_ne_lat, neLat, true);
        double neLatValue = neLat.getFloat();

        TypedValue neLng = new TypedValue();
        context.getResources().getValue(R.dimen.autocomplete_ne_lng, neLng, true);
        double neLngValue = neLng.getFloat();

        LatLng sw = new LatLng(swLatValue, swLngValue);
        LatLng ne = new LatLng(neLatValue, neLngValue);

        LatLngBounds bounds = new LatLngBounds(sw, ne);
        AutocompleteFilter filter = AutocompleteFilter.create(null);

        Logger.debug("LocationService", "start search...");

        // await blocks the calling thread for at most 60 seconds, which is why this runs in
        // doInBackground; a timeout comes back as a non-success status and takes the null branch
        // below.
        AutocompletePredictionBuffer result = Places.GeoDataApi
                .getAutocompletePredictions(client, query, bounds, filter).await(60L, TimeUnit.SECONDS);
        com.google.android.gms.common.api.Status status = result.getStatus();

        if (!status.isSuccess()) {
            Logger.error("LocationService", "Error getting autocomplete prediction API call: " + status.toString());
            // The buffer must be released on every path, including this failure path, before
            // returning.
            result.release();
            return null;
        }

        Logger.info("LocationService", "Query completed. Received " + result.getCount() + " predictions.");

        Iterator<AutocompletePrediction> iterator = result.iterator();
        // The list is presized to the prediction count, and every entry is copied into a
        // PlaceResult before release, because the buffer's entries cannot be read after it is
        // released.
        ArrayList<PlaceResult> resultList = new ArrayList<>(result.getCount());
        while (iterator.hasNext()) {
            AutocompletePrediction prediction = iterator.next();
            resultList.add(new PlaceResult(prediction));
        }
        result.release();

        return resultList;
    }

    @Override
    protected void onPostExecute(ArrayList<PlaceResult> result) {
        onPredictionsReady(result);
    }

    /**
     * Runs on the UI thread; the listener must handle a null list, which signals a failed query
     * rather than zero matches.
     */
    protected void onPredictionsReady(ArrayList<PlaceResult> resultList) {
        super.onPostExecute(resultList);
        callback.onPredictions(resultList);
    }
}
