/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult (play-services-basement,
 * 8.x API): the result of a call that completes later. await blocks (not on the main thread) and
 * setResultCallback delivers on the main thread. The stand-ins complete it through
 * com.google.android.gms.common.api.internal.BasePendingResult.
 */
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

    public abstract R await();

    public abstract R await(long time, TimeUnit units);

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
