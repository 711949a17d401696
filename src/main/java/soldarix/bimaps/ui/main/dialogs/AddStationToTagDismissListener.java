package soldarix.bimaps.ui.main.dialogs;

import android.view.View;

/**
 * Taps on the outer layout go to the dialog's dismiss() override, which records the map screen.
 */
class AddStationToTagDismissListener implements View.OnClickListener {
  final AddStationToTagDialog dialog;

  AddStationToTagDismissListener (AddStationToTagDialog d) {
    this.dialog = d;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
