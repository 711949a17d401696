/*
 * Implements BottomSheetListener with three empty methods, so selecting a station and setting or
 * clearing a scrollable view have no effect.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.entities.BikeStation;

import android.view.View;

final class EmptyFragmentCallbacks implements BottomSheetListener {
    @Override
    public void onListStationSelected(BikeStation station) {

    }

    @Override
    public void setScrollableView(View scrollableView) {

    }

    @Override
    public void clearScrollableView() {

    }

}
