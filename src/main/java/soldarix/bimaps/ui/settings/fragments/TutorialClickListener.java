/*
 * Debouncing click handler that the main settings binder attaches to the tutorial view; each
 * accepted click calls the fragment, which starts the wizard activity.
 */
package soldarix.bimaps.ui.settings.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TutorialClickListener extends DebouncingOnClickListener {
  final MainSettingsFragment$$ViewBinder binder;
  final MainSettingsFragment target;

  TutorialClickListener(MainSettingsFragment$$ViewBinder binder, MainSettingsFragment target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClickTutorial();
  }
}
