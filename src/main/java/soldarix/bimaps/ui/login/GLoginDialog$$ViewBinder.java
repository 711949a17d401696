/*
 * Binds and unbinds the dialog's sign-in button for ButterKnife: bind looks up the required view
 * by id and casts it into the target's field, and unbind sets that field back to null.
 */
package soldarix.bimaps.ui.login;

import soldarix.bimaps.R;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.google.android.gms.common.SignInButton;

public class GLoginDialog$$ViewBinder<T extends GLoginDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sign_in_button, "field 'signInButton'");
    target.signInButton = finder.castView(view, R.id.sign_in_button, "field 'signInButton'");
  }

  @Override public void unbind(T target) {
    target.signInButton = null;
  }
}
