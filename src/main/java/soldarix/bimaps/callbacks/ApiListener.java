package soldarix.bimaps.callbacks;

import http.ResponseBody;

/**
 * Generic API callback with the same three methods as AlarmListener.
 */
public interface ApiListener {
    void onResponse(int status, ResponseBody response);
    void onComplete();
    void onError(Throwable error);
}
