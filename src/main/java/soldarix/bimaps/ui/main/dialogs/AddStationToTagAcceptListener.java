/*
 * Forwards a click on the accept button to AddStationToTagDialog.onAcceptClick. The
 * DebouncingOnClickListener base drops a second tap that arrives before the first one is handled.
 */
package soldarix.bimaps.ui.main.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddStationToTagAcceptListener extends DebouncingOnClickListener {
  final AddStationToTagDialog$$ViewBinder binder;
  final AddStationToTagDialog dialog;

  AddStationToTagAcceptListener (AddStationToTagDialog$$ViewBinder b, AddStationToTagDialog d) {
    this.binder = b;
    this.dialog = d;
  }

  @Override
  public void doClick(View view) {
    dialog.onAcceptClick(view);
  }
}
