/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.internal.BasePendingResult
 * (play-services-basement): the PendingResult that the stand-in APIs complete with setResult, from any
 * thread. Callbacks run on the main thread; await returns the result, or createFailedResult with a
 * TIMEOUT or INTERRUPTED status, after which a later setResult is dropped.
 */
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BasePendingResult<R extends Result> extends PendingResult<R> {
    private final CountDownLatch ready = new CountDownLatch(1);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private R result;
    private ResultCallback<? super R> callback;

    /**
     * Builds a result of this call's type that carries the given failure status.
     */
    protected abstract R createFailedResult(Status status);

    /**
     * A second result is dropped silently here; the library's setResult throws
     * IllegalStateException unless the call already failed by timeout or interruption.
     */
    public final void setResult(R result) {
        ResultCallback<? super R> waiting;
        synchronized (this) {
            if (this.result != null) {
                return;
            }
            this.result = result;
            waiting = callback;
        }
        ready.countDown();
        if (waiting != null) {
            deliver(waiting, result);
        }
    }

    @Override
    public final R await() {
        return await(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
    }

    /**
     * Allowed on the main thread here, unlike the library, which throws IllegalStateException
     * there.
     */
    @Override
    public final R await(long time, TimeUnit units) {
        try {
            if (!ready.await(time, units)) {
                setResult(createFailedResult(new Status(CommonStatusCodes.TIMEOUT)));
            }
        } catch (InterruptedException e) {
            setResult(createFailedResult(new Status(CommonStatusCodes.INTERRUPTED)));
        }
        return currentResult();
    }

    @Override
    public final void setResultCallback(ResultCallback<? super R> callback) {
        R done;
        synchronized (this) {
            this.callback = callback;
            done = result;
        }
        if (done != null) {
            deliver(callback, done);
        }
    }

    private synchronized R currentResult() {
        return result;
    }

    private void deliver(ResultCallback<? super R> target, R value) {
        mainHandler.post(() -> target.onResult(value));
    }
}
