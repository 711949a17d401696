/*
 * Debounced click handler that forwards each accepted click, with the clicked view, to
 * RouteFragment's onClickMyPositionLayout; suppressed clicks never reach the fragment.
 */
package soldarix.bimaps.ui.main.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RouteMyPositionClickListener extends DebouncingOnClickListener {
    final RouteFragment$$ViewBinder binder;

    final RouteFragment fragment;

    RouteMyPositionClickListener(RouteFragment$$ViewBinder binder, RouteFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickMyPositionLayout(view);
    }
}
