/*
 * Binds and releases the station list of a ClusterStationFragment: bind finds the required view by
 * its id and casts it into stationListView, and unbind sets that field back to null.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.R;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ClusterStationFragment$$ViewBinder<T extends ClusterStationFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.station_list_view, "field 'stationListView'");
    target.stationListView = finder.castView(view, R.id.station_list_view, "field 'stationListView'");
  }

  @Override public void unbind(T target) {
    target.stationListView = null;
  }
}
