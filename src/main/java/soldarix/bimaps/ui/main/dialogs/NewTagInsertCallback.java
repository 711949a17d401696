package soldarix.bimaps.ui.main.dialogs;

import soldarix.bimaps.R;
import soldarix.bimaps.data.callbacks.OnInsertCallback;

import android.widget.Toast;

/**
 * Shows insert_tag_ok when insertTag reports the insert, taking the toast context from dialog.getContext().
 */
class NewTagInsertCallback implements OnInsertCallback {
  final NewTagDialog dialog;

  NewTagInsertCallback (NewTagDialog d) {
    this.dialog = d;
  }

  @Override
  public void onInserted() {
    Toast.makeText(dialog.getContext(), R.string.insert_tag_ok, Toast.LENGTH_SHORT).show();
  }
}
