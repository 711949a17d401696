/*
 * Forwards an accept-button click to NewTagDialog.onAcceptClick. The debouncing base drops a
 * second tap that arrives before the first one is handled.
 */
package soldarix.bimaps.ui.main.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewTagAcceptListener extends DebouncingOnClickListener {
  final NewTagDialog$$ViewBinder binder;
  final NewTagDialog dialog;

  NewTagAcceptListener (NewTagDialog$$ViewBinder b, NewTagDialog d) {
    this.binder = b;
    this.dialog = d;
  }

  @Override
  public void doClick(View view) {
    dialog.onAcceptClick(view);
  }
}
