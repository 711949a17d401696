/*
 * Toolbar arrow handler for the about screen; it calls the activity's back handling, which pops
 * the about entry.
 */
package soldarix.bimaps.ui.settings.fragments;

import android.view.View;

class AboutUsBackClickListener implements View.OnClickListener {
  final FragmentAboutUs fragment;

  AboutUsBackClickListener(FragmentAboutUs fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.getActivity().onBackPressed();
  }
}
