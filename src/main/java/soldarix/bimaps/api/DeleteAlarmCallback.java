/*
 * Turns the response to an alarm delete into listener calls: a 2xx status calls onComplete, any
 * other status logs the error body and calls onResponse with the code, and a transport failure
 * calls onError. Nothing is sent to Crashlytics.
 */
package soldarix.bimaps.api;

import soldarix.bimaps.callbacks.AlarmListener;
import soldarix.bimaps.helpers.Logger;

import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteAlarmCallback implements Callback<JsonObject> {
    final BiMapsApiAdapter adapter;
    final AlarmListener listener;

    DeleteAlarmCallback(BiMapsApiAdapter adapter, AlarmListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            Logger.info(BiMapsApiAdapter.TAG, "on finish alarm success(" + response.code() + "): " + String.valueOf(response.body()));
            listener.onComplete();
        } else {
            // Reading the error body for the log can throw IOException; it is printed and the
            // listener is still notified.
            try {
                Logger.error(BiMapsApiAdapter.TAG, "on finish alarm error(" + response.code() + "): " + response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
            }

            listener.onResponse(response.code(), response.errorBody());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Logger.error(BiMapsApiAdapter.TAG, "on finish alarm error: " + t.getMessage());
        listener.onError(t);
    }
}
