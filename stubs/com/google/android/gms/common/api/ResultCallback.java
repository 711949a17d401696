/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback (play-services-basement,
 * 8.x API): receives a PendingResult's result on the main thread.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
