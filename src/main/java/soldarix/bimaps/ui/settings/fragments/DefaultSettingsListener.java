/*
 * No-op listener the main settings fragment uses while no host implements the callback, so About
 * clicks are ignored.
 */
package soldarix.bimaps.ui.settings.fragments;

class DefaultSettingsListener implements SettingsListener {
  final MainSettingsFragment fragment;

  DefaultSettingsListener(MainSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void openAboutUs(){}
}
