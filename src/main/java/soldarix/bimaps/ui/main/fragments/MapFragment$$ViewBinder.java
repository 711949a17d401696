package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.R;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds MapFragment's views and FAB click handlers to the inflated layout. findRequiredView fails
 * if an id is missing from the layout.
 */
public class MapFragment$$ViewBinder<T extends MapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.fab_menu, "field 'fabActionMenu'");
    target.fabActionMenu = finder.castView(view, R.id.fab_menu, "field 'fabActionMenu'");
    view = finder.findRequiredView(source, R.id.fab_show_hide_stations, "field 'fabShowHideStations' and method 'onClickFabShowHideStations'");
    target.fabShowHideStations = finder.castView(view, R.id.fab_show_hide_stations, "field 'fabShowHideStations'");
    // Each click listener is built with this binder and the target fragment.
    view.setOnClickListener(new MapFabStationsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.fab_show_hide_bike_path, "field 'fabShowHideBikePath' and method 'onClickFabShowHideBikePath'");
    target.fabShowHideBikePath = finder.castView(view, R.id.fab_show_hide_bike_path, "field 'fabShowHideBikePath'");
    view.setOnClickListener(new MapFabBikePathClickListener(this, target));
    view = finder.findRequiredView(source, R.id.fab_bikes_slots, "field 'fabBikesSlots' and method 'onClickFabBikesSlots'");
    target.fabBikesSlots = finder.castView(view, R.id.fab_bikes_slots, "field 'fabBikesSlots'");
    view.setOnClickListener(new MapFabBikeSlotsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.fab_my_position, "field 'fabMyPosition' and method 'onClickFabMyPosition'");
    target.fabMyPosition = finder.castView(view, R.id.fab_my_position, "field 'fabMyPosition'");
    view.setOnClickListener(new MapFabMyPositionClickListener(this, target));
    view = finder.findRequiredView(source, R.id.fab_refresh, "field 'fabRefresh' and method 'onClickFabRefresh'");
    target.fabRefresh = finder.castView(view, R.id.fab_refresh, "field 'fabRefresh'");
    view.setOnClickListener(new MapFabRefreshClickListener(this, target));
  }

  /**
   * Clears only the view fields. The listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.fabActionMenu = null;
    target.fabShowHideStations = null;
    target.fabShowHideBikePath = null;
    target.fabBikesSlots = null;
    target.fabMyPosition = null;
    target.fabRefresh = null;
  }
}
