/*
 * Binds RouteFragment's views and click handlers for ButterKnife. bind finds the destination text,
 * origin text and map views by id in source and stores them in the fragment's fields, then
 * attaches listener objects to the back button, the my-position layout and the routing button.
 * unbind clears only the three view fields and leaves the click listeners on their views.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;

@SuppressWarnings("unchecked")
public class RouteFragment$$ViewBinder<T extends RouteFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.tv_destination, "field 'tvDestination'");
    target.tvDestination = finder.castView(view, R.id.tv_destination, "field 'tvDestination'");
    view = finder.findRequiredView(source, R.id.et_origin, "field 'tvOrigin'");
    target.tvOrigin = finder.castView(view, R.id.et_origin, "field 'tvOrigin'");
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBackButton'");
    // Each listener receives this binder and the target fragment.
    view.setOnClickListener(new RouteBackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_position_layout, "method 'onClickMyPositionLayout'");
    view.setOnClickListener(new RouteMyPositionClickListener(this, target));
    view = finder.findRequiredView(source, R.id.route_fab, "method 'onClickRouting'");
    view.setOnClickListener(new RouteRoutingClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Only the references are cleared; the views themselves are not changed.
    target.tvDestination = null;
    target.tvOrigin = null;
    target.mapView = null;

  }
}
