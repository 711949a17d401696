/*
 * Retrofit description of the Directions JSON request; origin and destination are "lat,lng"
 * strings and mode is passed through unchanged.
 */
package soldarix.bimaps.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DirectionsService {
    @GET("maps/api/directions/json")
    Call<JsonObject> getDirections(
            @Query("origin") String startPoint,
            @Query("destination") String endPoint,
            @Query("sensor") boolean sensor,
            @Query("mode") String mode
    );

}
