/*
 * Close button handler that reports the clear press and then resets the toolbar.
 */
package soldarix.bimaps.ui.customviews.searchToolbar;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    final SearchToolbar searchToolbar;

    SearchClearListener(SearchToolbar searchToolbar) {
        this.searchToolbar = searchToolbar;
    }

    @Override
    public void onClick(View view) {
        // Because this runs before reset, the listener still sees the old text.
        searchToolbar.listener.onClearPressed();
        searchToolbar.reset();
    }
}
