/*
 * Click handler that the about screen's binder attaches to the other prize view; the debouncing
 * base class calls doClick, which hands the click to the fragment's matching handler.
 */
package soldarix.bimaps.ui.settings.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutUsPrizeZaragozaClickListener extends DebouncingOnClickListener {
  final FragmentAboutUs$$ViewBinder binder;
  final FragmentAboutUs target;

  AboutUsPrizeZaragozaClickListener(FragmentAboutUs$$ViewBinder binder, FragmentAboutUs target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClickAboutUsPrizeZaragoza(view);
  }
}
