/*
 * Fills the about fragment's view fields and click listeners from its inflated layout when
 * ButterKnife.bind runs, and clears the fields again in unbind. Each lookup uses findRequiredView,
 * so a layout lacking any of these ids fails at bind time with the quoted description. The four
 * clickable views get debouncing listeners that call back into the fragment.
 */
package soldarix.bimaps.ui.settings.fragments;

import soldarix.bimaps.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class FragmentAboutUs$$ViewBinder<T extends FragmentAboutUs> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind; each field is found with findRequiredView
   * and then assigned through castView.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tli_web, "field 'tliWeb'");
    target.tliWeb = finder.castView(view, R.id.tli_web, "field 'tliWeb'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    view = finder.findRequiredView(source, R.id.lv_collaborators, "field 'lvCollaborators'");
    target.lvCollaborators = finder.castView(view, R.id.lv_collaborators, "field 'lvCollaborators'");
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tvVersionName'");
    target.tvVersionName = finder.castView(view, R.id.tv_version_name, "field 'tvVersionName'");
    // Each listener holds the target fragment, so the fragment stays reachable for as long as
    // these views keep their listeners.
    view = finder.findRequiredView(source, R.id.about_us_david, "method 'onClickAboutUsMemberOne'");
    view.setOnClickListener(new AboutUsFirstMemberClickListener(this, target));
    view = finder.findRequiredView(source, R.id.about_us_pau, "method 'onClickAboutUsMemberTwo'");
    view.setOnClickListener(new AboutUsSecondMemberClickListener(this, target));
    view = finder.findRequiredView(source, R.id.about_us_prize_zaragoza, "method 'onClickAboutUsPrizeZaragoza'");
    view.setOnClickListener(new AboutUsPrizeZaragozaClickListener(this, target));
    view = finder.findRequiredView(source, R.id.about_us_prize_diba, "method 'onClickAboutUsPrizeDiba'");
    view.setOnClickListener(new AboutUsPrizeDibaClickListener(this, target));
  }

  /**
   * Only the six view fields are nulled; the click listeners stay set on their views.
   */
  @Override public void unbind(T target) {
    target.tliWeb = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.tvToolbarTitle = null;
    target.lvCollaborators = null;
    target.tvVersionName = null;
  }
}
