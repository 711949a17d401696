/*
 * Looks up full place details for a list of autocomplete results in a single Places GeoDataApi
 * request. The Google API client comes from the shared LocationProvider at construction time.
 * fetchDetails collects each result's place id in list order and delivers the PlaceBuffer
 * asynchronously to the ResultCallback the caller supplied. A null list sends no request, so the
 * callback never fires.
 */
package soldarix.bimaps.location;

import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.services.LocationProvider;
import soldarix.bimaps.places.PlaceResult;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;

import java.util.List;

public class PlaceDetailsTask {
    private final Context context;
    private final GoogleApiClient client;
    private final List<PlaceResult> predictions;
    private final ResultCallback<PlaceBuffer> callback;

    public PlaceDetailsTask(Context context, List<PlaceResult> predictions, ResultCallback<PlaceBuffer> googleCallback) {
        this.context = context;
        this.predictions = predictions;
        this.callback = googleCallback;
        client = LocationProvider.getInstance(context).getApiClient();
    }

    public void fetchDetails() {
        if (this.predictions != null) {
            String[] placeIds = new String[this.predictions.size()];
            for (int i = 0; i < this.predictions.size(); i++) {
                placeIds[i] = this.predictions.get(i).getPlaceId();
            }
            Logger.debug("GetPlaceByIdTask", "placeId size " + this.predictions.size());
            // The call returns at once, and the PlaceBuffer arrives later through
            // setResultCallback.
            Places.GeoDataApi.getPlaceById(this.client, placeIds).setResultCallback(callback);
        }
    }
}
