/*
 * Click handler that asks its FragmentAboutUs to open a fixed web address; the fragment's openUrl
 * does the opening.
 */
package soldarix.bimaps.ui.settings.fragments;

import android.view.View;

/**
 * Opens the project's web page, on the same site as the terms page, like the member links do.
 */
class AboutUsWebClickListener implements View.OnClickListener {
  final FragmentAboutUs fragment;

  AboutUsWebClickListener(FragmentAboutUs fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.openUrl("http://app.example/");
  }
}
