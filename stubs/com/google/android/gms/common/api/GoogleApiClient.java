/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient with its Builder,
 * ConnectionCallbacks and OnConnectionFailedListener (play-services-base, 8.x API). The services behind
 * it (location, places, sign-in, wearable) are the local stand-ins of stubs/, so connecting always
 * succeeds: connect() calls onConnected back on the main thread, blockingConnect() connects at once.
 * enableAutoManage ties connect/disconnect to the activity's start/stop until stopAutoManage or the
 * activity's destruction.
 */
package com.google.android.gms.common.api;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FragmentActivity managingActivity;
    private GenericLifecycleObserver lifecycleObserver;
    private boolean connecting;
    private boolean connected;

    GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        synchronized (this) {
            if (connected || connecting) {
                return;
            }
            connecting = true;
        }
        mainHandler.post(() -> {
            synchronized (this) {
                // A disconnect() before this ran cancels the connection.
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
            }
            notifyConnected();
        });
    }

    /**
     * Succeeds at once on any thread, the main one included, where the library throws
     * IllegalStateException.
     */
    public ConnectionResult blockingConnect() {
        synchronized (this) {
            connecting = false;
            connected = true;
        }
        mainHandler.post(this::notifyConnected);
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public synchronized void disconnect() {
        connecting = false;
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (activity == managingActivity) {
            activity.getLifecycle().removeObserver(lifecycleObserver);
            managingActivity = null;
            lifecycleObserver = null;
        }
        disconnect();
    }

    private void notifyConnected() {
        for (ConnectionCallbacks callback : connectionCallbacks) {
            if (isConnected()) {
                callback.onConnected(null);
            }
        }
    }

    private void autoManage(final FragmentActivity activity) {
        managingActivity = activity;
        lifecycleObserver = new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    connect();
                } else if (event == Lifecycle.Event.ON_STOP) {
                    disconnect();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    stopAutoManage(activity);
                }
            }
        };
        // An activity that has already started brings the observer up to ON_START at once.
        activity.getLifecycle().addObserver(lifecycleObserver);
    }

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private FragmentActivity autoManageActivity;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The stand-in services are local and need no connection of their own, so the client keeps
         * no list of them.
         */
        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            connectionCallbacks.add(listener);
            return this;
        }

        /**
         * Connecting to the local stand-ins cannot fail, so failure listeners are never called.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener unresolvedConnectionFailedListener) {
            autoManageActivity = activity;
            return addOnConnectionFailedListener(unresolvedConnectionFailedListener);
        }

        /**
         * Builds even when no API was added; the library throws IllegalArgumentException then.
         */
        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(context, connectionCallbacks);
            if (autoManageActivity != null) {
                client.autoManage(autoManageActivity);
            }
            return client;
        }
    }
}
