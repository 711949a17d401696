/*
 * Retrofit endpoint definitions for the backend, all relative to BiMapsApiAdapter's base URL and
 * all taking the signing hash as a "hash" header. Create and sign-up calls send form-encoded
 * fields; the two delete endpoints are POSTs with the alarm id in the path and no body.
 */
package soldarix.bimaps.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BiMapsApiService {
    @FormUrlEncoded
    @POST("signup/")
    Call<JsonObject> signUp(
            @Header("hash") String hashCode,
            @Field("email") String email,
            @Field("google_id") String accountId,
            @Field("google_token") String token,
            @Field("gcm") String gcm
    );


    @GET("station/")
    Call<JsonArray> getStations(
            @Header("hash") String hashCode
    );

    @FormUrlEncoded
    @POST("alarmOrigin/")
    Call<JsonObject> createAlarmOrigin(
            @Header("hash") String hashCode,
            @Field("email") String email,
            @Field("station_id") String stationId
    );

    @POST("alarmOriginDelete/{id}/")
    Call<JsonObject> deleteAlarmOrigin(
            @Header("hash") String hashCode,
            @Path("id") int localId
    );

    @FormUrlEncoded
    @POST("alarmDestination/")
    Call<JsonObject> createAlarmDestination(
            @Header("hash") String hashCode,
            @Field("email") String email,
            @Field("station_id") String stationId
    );

    @POST("alarmDestinationDelete/{id}/")
    Call<JsonObject> deleteAlarmDestination(
            @Header("hash") String hashCode,
            @Path("id") int localId
    );


}
