package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.R;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the required list view lv_container to lvPlaces; the layout must contain it or binding
 * fails.
 */
public class SearchPlacesFragment$$ViewBinder<T extends SearchPlacesFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_container, "field 'lvPlaces'");
        target.lvPlaces = finder.castView(view, R.id.lv_container, "field 'lvPlaces'");
    }

    @Override public void unbind(T target) {
        target.lvPlaces = null;
    }
}
