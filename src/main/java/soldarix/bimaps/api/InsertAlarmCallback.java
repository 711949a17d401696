/*
 * Handles the response to an alarm create. On success the server's id is written to the
 * StationItem before onComplete, so the listener and a later deleteAlarm see the new index. Error
 * statuses and failures are logged and passed to onResponse or onError, with nothing sent to
 * Crashlytics.
 */
package soldarix.bimaps.api;

import soldarix.bimaps.callbacks.ApiListener;
import soldarix.bimaps.entities.StationItem;
import soldarix.bimaps.helpers.Logger;

import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InsertAlarmCallback implements Callback<JsonObject> {
    final BiMapsApiAdapter adapter;
    final ApiListener listener;
    final StationItem alarm;

    InsertAlarmCallback(BiMapsApiAdapter adapter, StationItem alarm, ApiListener listener) {
        this.adapter = adapter;
        this.alarm = alarm;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            Logger.info(BiMapsApiAdapter.TAG, "on insert alarm success(" + response.code() + "): " + String.valueOf(response.body()));
            // The success body must hold an integer "id"; {"id": 42} sets the item's index to 42.
            int stationLocalIndex = response.body().get("id").getAsInt();
            alarm.setIndex(stationLocalIndex);
            listener.onComplete();
        } else {
            try {
                Logger.error(BiMapsApiAdapter.TAG, "on insert alarm error(" + response.code() + "): " + response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
            }

            listener.onResponse(response.code(), response.errorBody());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Logger.error(BiMapsApiAdapter.TAG, "on insert alarm error: " + t.getMessage());
        listener.onError(t);
    }
}
