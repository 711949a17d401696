/*
 * Calls refreshButtons on its StationFragment when a station change completes, as after the
 * favourite toggle in onFavouriteChanged.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.callbacks.StationChangeListener;

class StationRefreshCallback implements StationChangeListener {

    final StationFragment fragment;

    StationRefreshCallback(StationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        this.fragment.refreshButtons();
    }

}
