package soldarix.bimaps.ui.customviews.searchToolbar;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchToolbar v;

    SearchFocusListener(SearchToolbar searchToolbar) {
        this.v = searchToolbar;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Acts only on gaining focus. The listener is told before the expand spin starts.
        if (b) {
            v.listener.onSearchOpened();
            v.expandSearch();
        }
    }
}
