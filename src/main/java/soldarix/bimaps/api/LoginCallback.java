/*
 * Completes a login request. On any HTTP response, success or error status, the user is written to
 * the default Realm through AccountService before the caller is notified. An error status is also
 * sent to Crashlytics and passed to onResponse. A transport failure saves nothing, reports the
 * throwable and calls onError.
 */
package soldarix.bimaps.api;

import soldarix.bimaps.location.callbacks.TaskCallback;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.services.AccountService;

import com.google.gson.JsonObject;

import io.realm.Realm;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<JsonObject> {
    final BiMapsApiAdapter adapter;
    final User user;
    final TaskCallback callback;

    LoginCallback(BiMapsApiAdapter adapter, User user, TaskCallback callback) {
        this.adapter = adapter;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            // Each Realm instance opened here is closed right after the save, on the main thread
            // where callbacks run.
            Realm realm = Realm.getDefaultInstance();
            AccountService.getInstance(adapter.context).saveUser(realm, user);
            realm.close();
            callback.onComplete();
        } else {
            try {
                Logger.info(BiMapsApiAdapter.TAG, "on error: " + response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
            }

            Realm realm = Realm.getDefaultInstance();
            AccountService.getInstance(adapter.context).saveUser(realm, user);
            realm.close();

            adapter.reportHttpError(response.code(), response.body(), response.errorBody());
            callback.onResponse(response.code(), response.errorBody());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Logger.error(BiMapsApiAdapter.TAG, "onFailure login: " + t.getMessage());
        adapter.reportCrash(t);
        callback.onError(t);
    }
}
