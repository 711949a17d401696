package soldarix.bimaps.ui.main.dialogs;

import android.view.View;

// Consumes clicks on the dialog body so they do not reach the outer layout
class NewTagInternalClickListener implements View.OnClickListener {
  final NewTagDialog dialog;

  NewTagInternalClickListener (NewTagDialog d) {
    this.dialog = d;
  }

  /**
   * Empty on purpose: any listener makes the body clickable, so the tap stops here.
   */
  @Override
  public void onClick(View view) {
  }
}
