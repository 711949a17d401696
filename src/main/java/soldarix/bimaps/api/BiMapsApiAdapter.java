/*
 * Talks to the BiMaps backend through Retrofit: login, fetching stations, and creating or deleting
 * station alarms. One shared instance holds the Retrofit service and the app's signing hash, which
 * every request carries in the "hash" header. Each call is enqueued asynchronously with a callback
 * class from this package that parses the response, updates local state and notifies the caller's
 * listener on the main thread. Overloads without a listener pass no-op listeners, so callbacks can
 * call the listener unconditionally. Login and station errors reach Crashlytics through
 * reportHttpError and reportCrash.
 */
package soldarix.bimaps.api;


import soldarix.bimaps.callbacks.AlarmListener;
import soldarix.bimaps.callbacks.ApiListener;
import soldarix.bimaps.callbacks.StationListListener;
import soldarix.bimaps.location.callbacks.TaskCallback;
import soldarix.bimaps.entities.StationItem;
import soldarix.bimaps.entities.User;
import soldarix.bimaps.helpers.AppUtils;
import soldarix.bimaps.helpers.Logger;
import soldarix.bimaps.modes.AlarmState;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BiMapsApiAdapter {


    /**
     * The base URL comes from the "bimaps.api.root" system property, else the built-in default;
     * Retrofit requires it to end in "/" to resolve the relative endpoint paths.
     */
    public static final String API_HTTP_ROOT = System.getProperty("bimaps.api.root", "http://apiv2.backend.example:8000/");

    private static BiMapsApiAdapter instance;
    public final static String TAG = BiMapsApiAdapter.class.getSimpleName();
    private final BiMapsApiService api;
    final Context context;
    private final String hash;

    /**
     * Lazily creates the single adapter with the application context; later calls return the first
     * instance whatever context they pass.
     */
    public static BiMapsApiAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new BiMapsApiAdapter(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Connect and read timeouts are 60 s each. The signing hash is computed once here and reused
     * for every request.
     */
    public BiMapsApiAdapter(Context c) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_HTTP_ROOT)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, as Retrofit does on a phone (it knows one by its VM).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        context = c;
        hash = AppUtils.getSigningHash(context);
        Logger.info("BiMapsApiAdapter", "url: " + API_HTTP_ROOT + ", hashCode: " + hash);

        api = retrofit.create(BiMapsApiService.class);
    }

    /**
     * Sends email, account id, id token and the subscription token as signUp form fields;
     * LoginCallback saves the user and notifies callback.
     */
    public void login(User user, final TaskCallback callback) {
        Logger.info(TAG, "login. email: " + user.getEmail());
        Call<JsonObject> call = api.signUp(
                hash,
                user.getEmail(),
                user.getAccountId(),
                user.getIdToken(),
                user.getSubscription().getToken()
        );
        call.enqueue(new LoginCallback(this, user, callback));
    }

    public void getStations(final StationListListener listener) {
        Logger.info(TAG, "getStations");
        Call<JsonArray> call = api.getStations(hash);
        call.enqueue(new StationsCallback(this, listener));
    }

    public void addAlarm(StationItem stationItem, User user) {
        addAlarm(stationItem, user, new NoOpApiListener(this));
    }

    /**
     * Any availability other than AlarmState.ORIGIN goes to the destination endpoint.
     * InsertAlarmCallback then stores the server's id on stationItem as its index.
     */
    public void addAlarm(StationItem stationItem, final User user, final ApiListener listener) {
        Call<JsonObject> call;
        if (stationItem.getAvailability().equals(AlarmState.ORIGIN)) {
            call = api.createAlarmOrigin(hash, user.getEmail(), stationItem.getStation().getRemoteId());
        } else {
            call = api.createAlarmDestination(hash, user.getEmail(), stationItem.getStation().getRemoteId());
        }

        call.enqueue(new InsertAlarmCallback(this, stationItem, listener));
    }


    /**
     * Deletes by the index stored on the item, the value InsertAlarmCallback sets from the
     * server's id.
     */
    public void deleteAlarm(StationItem stationItem) {
        deleteAlarm(stationItem.getIndex(), stationItem.getAvailability());
    }

    public void deleteAlarm(int index, AlarmState type) {
        deleteAlarm(index, type, new NoOpAlarmListener(this));
    }

    /**
     * Same ORIGIN-or-other split as addAlarm; the index is placed in the URL path.
     */
    public void deleteAlarm(final int index, AlarmState type, final AlarmListener listener) {
        Call<JsonObject> call;
        if (type.equals(AlarmState.ORIGIN)) {
            call = api.deleteAlarmOrigin(hash, index);
        } else {
            call = api.deleteAlarmDestination(hash, index);
        }

        call.enqueue(new DeleteAlarmCallback(this, listener));
    }


    /**
     * Wraps the status and bodies in an ApiException so the report carries them in its message.
     */
    void reportHttpError(int code, Object body, ResponseBody errorBody) {
        Throwable throwable = new ApiException(this, code, body, errorBody);
        reportCrash(throwable);
    }

    /**
     * When AppUtils.isDebugMode is true nothing is logged or sent; otherwise the message is logged
     * as a warning and the throwable goes to Crashlytics.
     */
    void reportCrash(Throwable throwable) {
        if (!AppUtils.isDebugMode(context)) {
            Logger.warn(TAG, "sendCrashLyticsReport:" + throwable.getMessage());
            Crashlytics.logException(throwable);
        }

    }


}
