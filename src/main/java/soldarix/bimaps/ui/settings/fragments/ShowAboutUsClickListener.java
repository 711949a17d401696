/*
 * Debouncing click handler that the main settings binder attaches to the about view; each accepted
 * click calls the fragment's about handler, which goes through its listener.
 */
package soldarix.bimaps.ui.settings.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShowAboutUsClickListener extends DebouncingOnClickListener {
  final MainSettingsFragment$$ViewBinder binder;
  final MainSettingsFragment target;

  ShowAboutUsClickListener(MainSettingsFragment$$ViewBinder binder, MainSettingsFragment target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClickAboutUs();
  }
}
