/*
 * Click handler that sends a back press to the activity hosting ListTagsFragment, leaving
 * navigation to the activity's back handling.
 */
package soldarix.bimaps.ui.main.fragments;

import android.view.View;

class TagsBackClickListener implements View.OnClickListener {
    final ListTagsFragment fragment;

    TagsBackClickListener(ListTagsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
