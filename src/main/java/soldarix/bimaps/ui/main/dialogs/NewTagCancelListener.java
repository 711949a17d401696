/*
 * Forwards a cancel-button click to NewTagDialog.onCancelClick, which dismisses the dialog. The
 * debouncing base drops a second tap that arrives before the first one is handled.
 */
package soldarix.bimaps.ui.main.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewTagCancelListener extends DebouncingOnClickListener {
  final NewTagDialog$$ViewBinder binder;
  final NewTagDialog dialog;

  NewTagCancelListener (NewTagDialog$$ViewBinder b, NewTagDialog d) {
    this.binder = b;
    this.dialog = d;
  }

  @Override
  public void doClick(View view) {
    dialog.onCancelClick(view);
  }
}
