package soldarix.bimaps.ui.main.dialogs;

import android.view.View;

/**
 * Taps outside the dialog body go to the dialog's dismiss() override.
 */
class NewTagDismissListener implements View.OnClickListener {
  final NewTagDialog dialog;

  NewTagDismissListener (NewTagDialog d) {
    this.dialog = d;
  }

  @Override
  public void onClick(View view) {
    dialog.dismiss();
  }
}
