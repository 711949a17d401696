/*
 * Binds StationFragment's nine views for ButterKnife. bind finds each view by id in source, casts
 * it to the field's type and assigns it to the fragment. unbind sets the same nine fields back to
 * null, with no listeners involved.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.R;
import soldarix.bimaps.ui.customviews.expandableGridView.ExpandableGridView;
import soldarix.bimaps.ui.customviews.singleLineItem.SingleLineItem;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;

@SuppressWarnings("unchecked")
public class StationFragment$$ViewBinder<T extends StationFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.tv_lliures, "field 'tvLliure'");
    // castView converts the found view to the declared field type, so a layout view of another
    // type fails at this point rather than later in the fragment.
    target.tvLliure = finder.castView(view, R.id.tv_lliures, "field 'tvLliure'");
    view = finder.findRequiredView(source, R.id.tv_disponibles, "field 'tvDisponibles'");
    target.tvDisponibles = finder.castView(view, R.id.tv_disponibles, "field 'tvDisponibles'");
    view = finder.findRequiredView(source, R.id.progress_station, "field 'progressStation'");
    target.progressStation = finder.castView(view, R.id.progress_station, "field 'progressStation'");
    view = finder.findRequiredView(source, R.id.state_sli, "field 'stateSli'");
    target.stateSli = finder.castView(view, R.id.state_sli, "field 'stateSli'");
    view = finder.findRequiredView(source, R.id.last_update_sli, "field 'lastUpdateSli'");
    target.lastUpdateSli = finder.castView(view, R.id.last_update_sli, "field 'lastUpdateSli'");
    view = finder.findRequiredView(source, R.id.latitude_sli, "field 'latitudeSli'");
    target.latitudeSli = finder.castView(view, R.id.latitude_sli, "field 'latitudeSli'");
    view = finder.findRequiredView(source, R.id.longitude_sli, "field 'longitudeSli'");
    target.longitudeSli = finder.castView(view, R.id.longitude_sli, "field 'longitudeSli'");
    view = finder.findRequiredView(source, R.id.gv_buttons, "field 'buttonsGridView'");
    target.buttonsGridView = finder.castView(view, R.id.gv_buttons, "field 'buttonsGridView'");
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fragment's references are cleared; the views themselves are not changed.
    target.tvLliure = null;
    target.tvDisponibles = null;
    target.progressStation = null;
    target.stateSli = null;
    target.lastUpdateSli = null;
    target.latitudeSli = null;
    target.longitudeSli = null;
    target.buttonsGridView = null;
    target.mapView = null;

  }
}
