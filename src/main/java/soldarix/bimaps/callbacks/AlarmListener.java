package soldarix.bimaps.callbacks;

import http.ResponseBody;

/**
 * Alarm request callback: HTTP status with body, completion, or error.
 */
public interface AlarmListener {
    void onResponse(int status, ResponseBody response);
    void onComplete();
    void onError(Throwable error);
}
