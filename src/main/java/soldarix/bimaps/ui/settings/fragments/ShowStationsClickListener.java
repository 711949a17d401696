/*
 * Handles clicks on the show-stations checkbox by toggling it and saving the new checked value
 * into the fragment's user record.
 */
package soldarix.bimaps.ui.settings.fragments;

import soldarix.bimaps.helpers.Logger;

import android.view.View;

import io.realm.Realm;

class ShowStationsClickListener implements View.OnClickListener {
  final MainSettingsFragment fragment;

  ShowStationsClickListener(MainSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Logger.debug("MainSettingsFragmnet", "clickShowStations");
    boolean checked = fragment.checkboxLayoutShowStations.toggle();
    // Store the new state inside its own Realm transaction
    Realm realm = Realm.getDefaultInstance();
    // Realm only allows changes to a stored object inside a write transaction, which is committed
    // before this instance is closed.
    realm.beginTransaction();
    fragment.settings.setNotificationsEnabled(checked);
    realm.commitTransaction();
    realm.close();
  }
}
