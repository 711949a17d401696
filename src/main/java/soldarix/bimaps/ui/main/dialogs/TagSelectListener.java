/*
 * Records a tapped tag as the dialog's selection and shows its name in the title view.
 * onAcceptClick later uses that selectedTag to add the station.
 */
package soldarix.bimaps.ui.main.dialogs;

import soldarix.bimaps.entities.StationGroup;

import android.view.View;

class TagSelectListener implements View.OnClickListener {
  final TagListAdapter adapter;
  final StationGroup tag;

  TagSelectListener (TagListAdapter adapter, StationGroup tag) {
    this.adapter = adapter;
    this.tag = tag;
  }

  @Override
  public void onClick(View view) {
    adapter.dialog.selectedTag = tag;
    adapter.dialog.tvFragmentTitle.setText(tag.getName());
  }
}
