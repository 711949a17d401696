/*
 * Debounced click handler that forwards each accepted click, with the clicked view, to
 * RouteFragment's onClickBackButton; suppressed clicks never reach the fragment.
 */
package soldarix.bimaps.ui.main.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RouteBackClickListener extends DebouncingOnClickListener {
    final RouteFragment$$ViewBinder binder;

    final RouteFragment fragment;

    RouteBackClickListener(RouteFragment$$ViewBinder binder, RouteFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickBackButton(view);
    }
}
