/*
 * Requests routes from the Maps Directions web service through Retrofit and passes the result to a
 * RouteListener via RouteCallback. A single lazily created instance owns the HTTP client and
 * service, with 60 s timeouts and callbacks posted to the main thread.
 */
package soldarix.bimaps.api;


import soldarix.bimaps.callbacks.RouteListener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GoogleMapsApiAdapter {


    /**
     * The base URL comes from the "bimaps.directions.root" system property, else the built-in
     * default.
     */
    public static final String API_HTTP_ROOT = System.getProperty("bimaps.directions.root", "http://maps.googleapis.com/");

    private static GoogleMapsApiAdapter instance;
    private final DirectionsService service;
    private final Context context;

    /**
     * Created once with the application context; later calls return the same instance.
     */
    public static GoogleMapsApiAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMapsApiAdapter(context.getApplicationContext());
        }

        return instance;
    }

    public GoogleMapsApiAdapter(Context c) {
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

        service = retrofit.create(DirectionsService.class);
    }

    /**
     * Coordinates are joined with Java's double formatting, so (40.4168, -3.7038) becomes
     * "40.4168,-3.7038". sensor is always sent as true and mode comes from options.
     */
    public void getRoute(LatLng origin, LatLng destination, RouteOptions options, final RouteListener listener) {
        String fromParam = origin.latitude + "," + origin.longitude;
        String toParam = destination.latitude + "," + destination.longitude;

        Call<JsonObject> call = service.getDirections(fromParam, toParam, true, options.getMode());
        call.enqueue(new RouteCallback(this, listener));
    }
}
