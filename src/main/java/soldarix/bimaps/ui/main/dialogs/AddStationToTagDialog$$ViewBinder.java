/*
 * Binds the views of the add-station-to-tag layout into the fields of AddStationToTagDialog and
 * wires up its two buttons. bind looks up each id in source, stores the cast view on the target
 * and attaches the accept and cancel listeners. unbind clears the four view fields.
 * findRequiredView fails if an id is absent from the layout, and the quoted text names the field
 * or method in that error.
 */
package soldarix.bimaps.ui.main.dialogs;

import soldarix.bimaps.R;

import android.view.View;

import butterknife.ButterKnife;

public class AddStationToTagDialog$$ViewBinder<T extends AddStationToTagDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.external_layout, "field 'externalLayout'");
    target.externalLayout = finder.castView(view, R.id.external_layout, "field 'externalLayout'");
    view = finder.findRequiredView(source, R.id.internal_layout, "field 'internalLayout'");
    target.internalLayout = finder.castView(view, R.id.internal_layout, "field 'internalLayout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvFragmentTitle'");
    target.tvFragmentTitle = finder.castView(view, R.id.tv_title, "field 'tvFragmentTitle'");
    view = finder.findRequiredView(source, R.id.lv_tags, "field 'lvTags'");
    target.lvTags = finder.castView(view, R.id.lv_tags, "field 'lvTags'");
    // The buttons are not kept in fields, so only their listeners hold a reference to target.
    view = finder.findRequiredView(source, R.id.btn_accept, "method 'onAcceptClick'");
    view.setOnClickListener(new AddStationToTagAcceptListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new AddStationToTagCancelListener(this, target));
  }

  @Override public void unbind(T target) {
    target.externalLayout = null;
    target.internalLayout = null;
    target.tvFragmentTitle = null;
    target.lvTags = null;
  }
}
