/*
 * Listener that ignores all three callbacks, used by deleteAlarm overloads without a listener so
 * DeleteAlarmCallback never calls a null listener.
 */
package soldarix.bimaps.api;

import soldarix.bimaps.callbacks.AlarmListener;

import okhttp3.ResponseBody;

class NoOpAlarmListener implements AlarmListener {
    final BiMapsApiAdapter adapter;

    NoOpAlarmListener(BiMapsApiAdapter adapter) {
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
