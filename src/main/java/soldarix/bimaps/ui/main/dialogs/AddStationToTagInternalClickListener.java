package soldarix.bimaps.ui.main.dialogs;

import android.view.View;

// Consumes clicks on the dialog body so they do not reach the outer layout
class AddStationToTagInternalClickListener implements View.OnClickListener {
  final AddStationToTagDialog dialog;

  AddStationToTagInternalClickListener (AddStationToTagDialog d) {
    this.dialog = d;
  }

  /**
   * Empty on purpose: setting any listener makes the inner layout clickable, which consumes the
   * tap.
   */
  @Override
  public void onClick(View view) {
  }
}
