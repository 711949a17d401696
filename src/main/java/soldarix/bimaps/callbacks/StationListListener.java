/*
 * Receives a raw status with its okhttp body, a parsed org.json JSONArray, or an error.
 */
package soldarix.bimaps.callbacks;

import okhttp3.ResponseBody;

import org.json.JSONArray;

public interface StationListListener {
    void onResponse(int status, ResponseBody response);
    void onError(Throwable error);
    void onJsonArray(JSONArray array);
}
