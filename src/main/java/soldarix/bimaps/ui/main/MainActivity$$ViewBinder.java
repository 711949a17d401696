/*
 * Binds MainActivity's views from a layout source into the activity's fields and clears those
 * fields again. bind looks up each id with findRequiredView, casts the view to the field's type
 * and stores it. The route button also gets a click listener built from this binder and the
 * target. unbind nulls every field that bind set, so the two methods must change together when a
 * view is added or removed.
 */
package soldarix.bimaps.ui.main;

import soldarix.bimaps.R;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  /**
   * Each string argument names the field, plus the method for ib_route, so an error message says
   * which binding failed. findRequiredView throws when the id is absent instead of returning null,
   * so a layout lacking any of these ids fails here.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.navigation_view, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.navigation_view_main, "field 'navigationViewMain'");
    target.navigationViewMain = finder.castView(view, R.id.navigation_view_main, "field 'navigationViewMain'");
    view = finder.findRequiredView(source, R.id.drawer, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'slidingLayout'");
    target.slidingLayout = finder.castView(view, R.id.sliding_layout, "field 'slidingLayout'");
    view = finder.findRequiredView(source, R.id.sliding_up_container, "field 'slidingUpContainer'");
    target.slidingUpContainer = finder.castView(view, R.id.sliding_up_container, "field 'slidingUpContainer'");
    view = finder.findRequiredView(source, R.id.ib_route, "field 'ibRoute' and method 'onIbRouteClick'");
    target.ibRoute = finder.castView(view, R.id.ib_route, "field 'ibRoute'");
    // The listener goes on the same view already stored in ibRoute, so it is attached only after
    // that cast succeeded.
    view.setOnClickListener(new RouteButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.sliding_up_text_top, "field 'slidingUpTextTop'");
    target.slidingUpTextTop = finder.castView(view, R.id.sliding_up_text_top, "field 'slidingUpTextTop'");
    view = finder.findRequiredView(source, R.id.sliding_up_text_bottom, "field 'slidingUpTextBotoom'");
    target.slidingUpTextBotoom = finder.castView(view, R.id.sliding_up_text_bottom, "field 'slidingUpTextBotoom'");
    view = finder.findRequiredView(source, R.id.info_layout, "field 'slidingUpInfoLayout'");
    target.slidingUpInfoLayout = finder.castView(view, R.id.info_layout, "field 'slidingUpInfoLayout'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Nulls the same eleven fields that bind assigned, so the activity drops its view references.
   */
  @Override public void unbind(T target) {
    target.navigationView = null;
    target.navigationViewMain = null;
    target.drawer = null;
    target.container = null;
    target.slidingLayout = null;
    target.slidingUpContainer = null;
    target.ibRoute = null;
    target.slidingUpTextTop = null;
    target.slidingUpTextBotoom = null;
    target.slidingUpInfoLayout = null;
    target.progressBar = null;
  }
}
