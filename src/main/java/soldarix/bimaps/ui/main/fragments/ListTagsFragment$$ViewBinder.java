/*
 * Binds and releases the views of a ListTagsFragment. bind finds the stations_recycler view and
 * stores it in tagsRecycler, then stores the toolbar in toolbar, casting each to its field's type.
 * unbind sets both fields back to null.
 */
package soldarix.bimaps.ui.main.fragments;

import soldarix.bimaps.R;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ListTagsFragment$$ViewBinder<T extends ListTagsFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stations_recycler, "field 'tagsRecycler'");
    target.tagsRecycler = finder.castView(view, R.id.stations_recycler, "field 'tagsRecycler'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.tagsRecycler = null;
    target.toolbar = null;
  }
}
