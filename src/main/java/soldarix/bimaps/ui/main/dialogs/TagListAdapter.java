/*
 * Fills each row of AddStationToTagDialog's tag list with the tag's name and a tag icon tinted by
 * the tag's color number, and makes the row's root layout selectable. bindItem installs a new
 * TagSelectListener each time, which replaces any earlier listener on that layout. A tap therefore
 * selects the item last bound to that row.
 */
package soldarix.bimaps.ui.main.dialogs;

import soldarix.bimaps.R;
import soldarix.bimaps.entities.StationGroup;
import soldarix.bimaps.modes.TagColor;
import soldarix.bimaps.helpers.adapters.ArrayAdapterBase;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class TagListAdapter extends ArrayAdapterBase<StationGroup> {
  /**
   * Package-visible so that TagSelectListener can reach the dialog's selectedTag and title view.
   */
  final AddStationToTagDialog dialog;

  TagListAdapter (AddStationToTagDialog d, Context context, int layout, List<StationGroup> objects) {
    super(context,layout, objects);
    this.dialog = d;
  }

  @Override
    public void bindItem(StationGroup item, View view) {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.root_layout);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_tag_icon);
        TextView title = (TextView) view.findViewById(R.id.tv_title);

        title.setText(item.getName());

        icon.setImageResource(R.drawable.ic_tag_black_24dp);
        // The tint comes from TagColor by the tag's number. dialog.getActivity() must be available
        // while rows are bound.
        icon.setColorFilter(TagColor.fromId(item.getNumber()).resolveColor(dialog.getActivity()));

        layout.setOnClickListener(new TagSelectListener(this, item));
    }
}
