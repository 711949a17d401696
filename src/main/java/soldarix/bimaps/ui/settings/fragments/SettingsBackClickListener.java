/*
 * Sends the main settings toolbar arrow to the activity's back handling; with no back stack entry
 * there, that leaves the settings activity.
 */
package soldarix.bimaps.ui.settings.fragments;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {
  final MainSettingsFragment fragment;

  SettingsBackClickListener(MainSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.getActivity().onBackPressed();
  }
}
