/*
 * Receives an HTTP status with its okhttp body, a completion signal, or an error.
 */
package soldarix.bimaps.callbacks;

import okhttp3.ResponseBody;

public interface ApiListener {
    void onResponse(int status, ResponseBody response);
    void onComplete();
    void onError(Throwable error);
}
