/*
 * Listener that ignores all three callbacks, used by the addAlarm overload without a listener so
 * InsertAlarmCallback never calls a null listener.
 */
package soldarix.bimaps.api;

import soldarix.bimaps.callbacks.ApiListener;

import okhttp3.ResponseBody;

class NoOpApiListener implements ApiListener {
    final BiMapsApiAdapter adapter;

    NoOpApiListener(BiMapsApiAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(int statusCode, ResponseBody errorBody) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable error) {

    }
}
