/*
 * Opens the search when the text field gains focus.
 */
package soldarix.bimaps.ui.customviews.searchToolbar;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchToolbar searchToolbar;

    SearchFocusListener(SearchToolbar searchToolbar) {
        this.searchToolbar = searchToolbar;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing, so the clearFocus in submitSearch leaves the search expanded.
        if (hasFocus) {
            searchToolbar.listener.onSearchOpened();
            searchToolbar.expandSearch();
        }
    }
}
