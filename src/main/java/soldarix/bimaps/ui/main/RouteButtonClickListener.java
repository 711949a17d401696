/*
 * Forwards route-button clicks to the main activity's onIbRouteClick; the debouncing base class
 * ignores further clicks until the current one has been handled.
 */
package soldarix.bimaps.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RouteButtonClickListener extends DebouncingOnClickListener {
  final MainActivity$$ViewBinder binder;
  final MainActivity activity;

  RouteButtonClickListener(MainActivity$$ViewBinder binder, MainActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onIbRouteClick(view);
  }
}
