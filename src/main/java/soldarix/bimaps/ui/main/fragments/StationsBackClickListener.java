/*
 * Click handler that sends a back press to the activity hosting ListStationsFragment, leaving
 * navigation to the activity's back handling.
 */
package soldarix.bimaps.ui.main.fragments;

import android.view.View;

class StationsBackClickListener implements View.OnClickListener {
    final ListStationsFragment fragment;

    StationsBackClickListener(ListStationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
