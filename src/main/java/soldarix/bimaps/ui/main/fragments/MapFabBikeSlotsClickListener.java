/*
 * Debounced click handler that forwards each accepted click to MapFragment's onClickFabBikesSlots;
 * clicks the base class suppresses never reach the fragment.
 */
package soldarix.bimaps.ui.main.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MapFabBikeSlotsClickListener extends DebouncingOnClickListener {
    final MapFragment$$ViewBinder binder;

    final MapFragment fragment;

    MapFabBikeSlotsClickListener(MapFragment$$ViewBinder binder, MapFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickFabBikesSlots();
    }
}
