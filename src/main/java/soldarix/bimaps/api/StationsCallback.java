/*
 * Stores the station list fetched by getStations in Realm and passes it to the listener. Each Gson
 * station object is copied into an org.json object whose keys are BikeStation's, because
 * createOrUpdateAllFromJson takes an org.json JSONArray. The whole list is then written in one
 * transaction, and the same array goes to onJsonArray. Error statuses and transport failures are
 * reported to Crashlytics and forwarded to onResponse or onError.
 */
package soldarix.bimaps.api;

import soldarix.bimaps.callbacks.StationListListener;
import soldarix.bimaps.entities.BikeStation;
import soldarix.bimaps.helpers.Logger;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StationsCallback implements Callback<JsonArray> {
    final BiMapsApiAdapter adapter;
    final StationListListener listener;

    StationsCallback(BiMapsApiAdapter adapter, StationListListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
        Logger.info(BiMapsApiAdapter.TAG, "onResponse(" + response.code() + "): " + String.valueOf(response.body()));
        if (response.isSuccessful()) {
            JsonArray stationsArray = response.body().getAsJsonArray();

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < stationsArray.size(); i++) {
                JsonObject stationObject = stationsArray.get(i).getAsJsonObject();
                JSONObject jsonObject = null;
                // A station whose put throws JSONException, for example on a non-finite latitude,
                // is left out and the loop goes on to the next.
                try {
                    jsonObject = new JSONObject();
                    // Keys are renamed: identifier becomes remoteId, idx localId, timestamp
                    // lastUpdate; status "OPN" becomes enabled true and any other status false.
                    jsonObject.put("remoteId", stationObject.get("identifier").getAsString());
                    jsonObject.put("localId", stationObject.get("idx").getAsString());
                    jsonObject.put("name", stationObject.get("name").getAsString());
                    jsonObject.put("type", stationObject.get("type").getAsString());
                    jsonObject.put("enabled", stationObject.get("status").getAsString().equals("OPN"));
                    jsonObject.put("street", stationObject.get("street").getAsString());
                    // streetNumber is optional; when absent the key is left out rather than set to
                    // null.
                    if (stationObject.has("streetNumber")) {
                        jsonObject.put("streetNumber", stationObject.get("streetNumber").getAsString());
                    }
                    jsonObject.put("height", stationObject.get("height").getAsInt());
                    jsonObject.put("latitude", stationObject.get("latitude").getAsDouble());
                    jsonObject.put("longitude", stationObject.get("longitude").getAsDouble());
                    jsonObject.put("bikes", stationObject.get("bikes").getAsInt());
                    jsonObject.put("slots", stationObject.get("slots").getAsInt());
                    jsonObject.put("lastUpdate", stationObject.get("timestamp").getAsString());

                    jsonArray.put(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // createOrUpdate updates stations already stored with the same primary key and inserts
            // the rest. An empty list commits an empty transaction and gives the listener an empty
            // array.
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.createOrUpdateAllFromJson(BikeStation.class, jsonArray);
            realm.commitTransaction();
            realm.close();

            listener.onJsonArray(jsonArray);
        } else {
            adapter.reportHttpError(response.code(), response.body(), response.errorBody());
            listener.onResponse(response.code(), response.errorBody());
        }
    }

    @Override
    public void onFailure(Call<JsonArray> call, Throwable t) {
        Logger.error(BiMapsApiAdapter.TAG, "onFailure getStations: " + t.getMessage());
        adapter.reportCrash(t);
        listener.onError(t);
    }
}
