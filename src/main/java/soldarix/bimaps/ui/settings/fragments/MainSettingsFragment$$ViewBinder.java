/*
 * Fills the main settings fragment's toolbar and show-stations checkbox fields, and attaches
 * debouncing click listeners for the about, terms and tutorial views that forward to the
 * fragment's handlers. Each view is looked up with findRequiredView, so a missing id fails at bind
 * time.
 */
package soldarix.bimaps.ui.settings.fragments;

import soldarix.bimaps.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class MainSettingsFragment$$ViewBinder<T extends MainSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.cbl_show_stations, "field 'checkboxLayoutShowStations'");
    target.checkboxLayoutShowStations = finder.castView(view, R.id.cbl_show_stations, "field 'checkboxLayoutShowStations'");
    view = finder.findRequiredView(source, R.id.about_us, "method 'onClickAboutUs'");
    view.setOnClickListener(new ShowAboutUsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.terms, "method 'onClickTerms'");
    view.setOnClickListener(new TermsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tutorial, "method 'onClickTutorial'");
    view.setOnClickListener(new TutorialClickListener(this, target));
  }

  /**
   * Only the two fields are cleared; the listeners remain on their views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.checkboxLayoutShowStations = null;
  }
}
