/*
 * Connects WizardActivity's layout to its fields. bind finds each of the four views by id, casts
 * it to the field's type and stores it, and also installs the skip button's click handler. unbind
 * clears the fields. The description strings appear only in the error raised when a required view
 * is missing.
 */
package soldarix.bimaps.ui.wizard;

import soldarix.bimaps.R;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class WizardActivity$$ViewBinder<T extends WizardActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'pagerIndicator'");
    view = finder.findRequiredView(source, R.id.skip_button, "field 'skipButton' and method 'onClickSkipButton'");
    target.skipButton = finder.castView(view, R.id.skip_button, "field 'skipButton'");
    // The handler is set on the view found for skip_button, so its clicks reach onClickSkipButton
    // through the debouncing listener.
    view.setOnClickListener(
      new SkipButtonClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.next_finish_button, "field 'nextFinishButton'");
    target.nextFinishButton = finder.castView(view, R.id.next_finish_button, "field 'nextFinishButton'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.pagerIndicator = null;
    target.skipButton = null;
    target.nextFinishButton = null;
  }
}
