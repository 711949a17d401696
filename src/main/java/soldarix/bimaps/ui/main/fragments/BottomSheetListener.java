/*
 * Callback for reporting a station picked from a list and for setting or clearing the view that
 * scrolls.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.entities.BikeStation;

import android.view.View;

public interface BottomSheetListener {
    void onListStationSelected(BikeStation station);
    void clearScrollableView();
    void setScrollableView(View view);
}
