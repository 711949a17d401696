package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.R;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the required list view lv_container to lvStations; the layout must contain it or binding
 * fails.
 */
public class SearchStationFragment$$ViewBinder<T extends SearchStationFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_container, "field 'lvStations'");
        target.lvStations = finder.castView(view, R.id.lv_container, "field 'lvStations'");
    }

    @Override public void unbind(T target) {
        target.lvStations = null;
    }
}
