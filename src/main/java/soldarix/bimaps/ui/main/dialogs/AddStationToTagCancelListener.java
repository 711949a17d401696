/*
 * Forwards a click on the cancel button to AddStationToTagDialog.onCancelClick, which dismisses
 * the dialog. The debouncing base drops a second tap that arrives before the first one is handled.
 */
package soldarix.bimaps.ui.main.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddStationToTagCancelListener extends DebouncingOnClickListener {
  final AddStationToTagDialog$$ViewBinder binder;
  final AddStationToTagDialog dialog;

  AddStationToTagCancelListener (AddStationToTagDialog$$ViewBinder b, AddStationToTagDialog d) {
    this.binder = b;
    this.dialog = d;
  }

  @Override
  public void doClick(View view) {
    dialog.onCancelClick(view);
  }
}
