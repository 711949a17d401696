/*
 * Click handler that the about screen's binder attaches to the first member view; the debouncing
 * base class calls doClick, which forwards to the fragment's handler to open a fixed web address.
 */
package soldarix.bimaps.ui.settings.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutUsFirstMemberClickListener extends DebouncingOnClickListener {
  final FragmentAboutUs$$ViewBinder binder;
  final FragmentAboutUs target;

  AboutUsFirstMemberClickListener(FragmentAboutUs$$ViewBinder binder, FragmentAboutUs target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClickAboutUsDavid(view);
  }
}
