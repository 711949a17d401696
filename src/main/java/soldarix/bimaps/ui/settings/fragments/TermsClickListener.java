/*
 * Debouncing click handler that the main settings binder attaches to the terms view; each accepted
 * click calls the fragment, which opens the terms page with a view intent.
 */
package soldarix.bimaps.ui.settings.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TermsClickListener extends DebouncingOnClickListener {
  final MainSettingsFragment$$ViewBinder binder;
  final MainSettingsFragment target;

  TermsClickListener(MainSettingsFragment$$ViewBinder binder, MainSettingsFragment target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClickTerms();
  }
}
