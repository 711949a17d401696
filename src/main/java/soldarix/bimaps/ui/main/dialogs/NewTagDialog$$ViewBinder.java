/*
 * Binds the new-tag layout's outer layout, inner layout and name field into NewTagDialog, and
 * wires accept and cancel to debounced listeners. findRequiredView fails with the quoted field or
 * method text when an id is missing. unbind clears only the three view fields. The color picker is
 * not bound here, so NewTagDialog looks it up itself.
 */
package soldarix.bimaps.ui.main.dialogs;

import soldarix.bimaps.R;

import android.view.View;

import butterknife.ButterKnife;

public class NewTagDialog$$ViewBinder<T extends NewTagDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.external_layout, "field 'externalLayout'");
    target.externalLayout = finder.castView(view, R.id.external_layout, "field 'externalLayout'");
    view = finder.findRequiredView(source, R.id.internal_layout, "field 'internalLayout'");
    target.internalLayout = finder.castView(view, R.id.internal_layout, "field 'internalLayout'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.btn_accept, "method 'onAcceptClick'");
    view.setOnClickListener(new NewTagAcceptListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new NewTagCancelListener(this, target));
  }

  @Override public void unbind(T target) {
    target.externalLayout = null;
    target.internalLayout = null;
    target.etName = null;
  }
}
