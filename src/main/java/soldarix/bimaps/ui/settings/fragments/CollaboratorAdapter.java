package soldarix.bimaps.ui.settings.fragments;

import soldarix.bimaps.R;
import soldarix.bimaps.helpers.adapters.ArrayAdapterBase;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Fills each row's tv_top and tv_bottom from the pair's first and second fields. The raw items list must
 * hold String pairs.
 */
class CollaboratorAdapter extends ArrayAdapterBase<Pair<String, String>> {
  final FragmentAboutUs fragment;

  CollaboratorAdapter(FragmentAboutUs fragment, Context context, int resource, List<Pair<String, String>> items) {
    super(context, resource, items);
    this.fragment = fragment;
  }

  @Override
  public void bindItem(Pair<String, String> pair, View view) {
    ((TextView) view.findViewById(R.id.tv_top)).setText(pair.first);
    ((TextView) view.findViewById(R.id.tv_bottom)).setText(pair.second);
  }
}
