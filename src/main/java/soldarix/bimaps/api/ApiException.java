/*
 * Packs a failed response's status code and bodies into one message, such as "code: 500,body:null
 * responseBody: …", for Crashlytics reports.
 */
package soldarix.bimaps.api;

import okhttp3.ResponseBody;

class ApiException extends Exception {
    final BiMapsApiAdapter adapter;

    public ApiException(BiMapsApiAdapter adapter, int code, Object body, ResponseBody responseBody) {
        super("code: " + code + ",body:" + ((body == null) ? "null" : body.toString()) + " responseBody: " + responseBody);
        this.adapter = adapter;
    }
}
