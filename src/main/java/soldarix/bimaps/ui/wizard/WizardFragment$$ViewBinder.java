/*
 * Fills WizardFragment's image, body text and title fields from the inflated page view and fails
 * with the given description if an id is missing. unbind clears the three fields so the fragment
 * no longer holds the old views.
 */
package soldarix.bimaps.ui.wizard;

import soldarix.bimaps.R;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class WizardFragment$$ViewBinder<T extends WizardFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.support_img, "field 'supportImg'");
    target.supportImg = finder.castView(view, R.id.support_img, "field 'supportImg'");
    view = finder.findRequiredView(source, R.id.support_text, "field 'supprortText'");
    target.supprortText = finder.castView(view, R.id.support_text, "field 'supprortText'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
  }

  @Override public void unbind(T target) {
    target.supportImg = null;
    target.supprortText = null;
    target.titleText = null;
  }
}
