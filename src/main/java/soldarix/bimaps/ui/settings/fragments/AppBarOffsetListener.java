/*
 * Tracks how far the about screen's app bar has scrolled and stores the position in the fragment's
 * shared state field, changing the title text only when that position changes.
 */
package soldarix.bimaps.ui.settings.fragments;

import soldarix.bimaps.R;
import soldarix.bimaps.helpers.Logger;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayout.OnOffsetChangedListener;

// Shows the toolbar title only while the app bar is fully collapsed.
class AppBarOffsetListener implements OnOffsetChangedListener {
  final FragmentAboutUs fragment;

  AppBarOffsetListener(FragmentAboutUs fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onOffsetChanged(AppBarLayout layout, int offset) {
    // An offset of 0 means fully expanded, and collapsing makes it negative. With a total scroll
    // range of 300, an offset of -300 counts as collapsed and -120 counts as idle.
    if (offset == 0){
      // The state starts null, so the first callback always sets the title.
      if (fragment.state != AppBarState.EXPANDED){
        Logger.info("FragmentAboutUs", "expanded");
        fragment.tvToolbarTitle.setText("");
      }
      fragment.state = AppBarState.EXPANDED;
    }else if (Math.abs(offset) >= layout.getTotalScrollRange()) {
      if (fragment.state != AppBarState.COLLAPSED) {
        Logger.info("FragmentAboutUs", "collapsed");
        fragment.tvToolbarTitle.setText(R.string.title_action_bar_about_us);
      }
      fragment.state = AppBarState.COLLAPSED;
    } else {
      if (fragment.state != AppBarState.IDLE){
        Logger.info("FragmentAboutUs", "idle");
        fragment.tvToolbarTitle.setText("");
      }
      fragment.state = AppBarState.IDLE;
    }
  }
}
