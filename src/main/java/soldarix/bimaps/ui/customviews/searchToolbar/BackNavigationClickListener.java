/*
 * Back-arrow click handler that resets the search toolbar and then reports the back press.
 */
package soldarix.bimaps.ui.customviews.searchToolbar;

import android.view.View;

class BackNavigationClickListener implements View.OnClickListener {
    final BackArrowAnimatorListener backArrowListener;

    BackNavigationClickListener(BackArrowAnimatorListener backArrowAnimatorListener) {
        this.backArrowListener = backArrowAnimatorListener;
    }

    @Override
    public void onClick(View view) {
        // reset only starts the collapse spin, so onBackPressed fires before onSearchClosed.
        backArrowListener.searchToolbar.reset();
        backArrowListener.searchToolbar.listener.onBackPressed();
    }
}
