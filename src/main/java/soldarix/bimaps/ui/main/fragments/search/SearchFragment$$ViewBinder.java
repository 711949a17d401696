package soldarix.bimaps.ui.main.fragments.search;

import soldarix.bimaps.R;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the four annotated views of SearchFragment; every id is required, so a layout missing one
 * fails at bind time.
 */
public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'searchToolbar'");
        target.searchToolbar = finder.castView(view, R.id.toolbar, "field 'searchToolbar'");
        view = finder.findRequiredView(source, R.id.background, "field 'background'");
        target.background = finder.castView(view, R.id.background, "field 'background'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    }

    /**
     * Nulls the view fields so they stop holding the old views.
     */
    @Override public void unbind(T target) {
        target.searchToolbar = null;
        target.background = null;
        target.viewPager = null;
        target.tabLayout = null;
    }
}
