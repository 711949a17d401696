/*
 * Callbacks for a task's completion, an HTTP status with its okhttp body, or an error.
 */
package soldarix.bimaps.location.callbacks;

import okhttp3.ResponseBody;

public interface TaskCallback {
    public void onComplete();
    public void onResponse(int status, ResponseBody response);
    public void onError(Throwable error);
}
