/*
 * No-op SearchListener that each SearchToolbar constructor installs, so the helper listeners can
 * call searchToolbar.listener without a null check before setOnSearchListener runs.
 */
package soldarix.bimaps.ui.customviews.searchToolbar;

class EmptySearchListener implements SearchListener {
    final SearchToolbar searchToolbar;

    EmptySearchListener(SearchToolbar searchToolbar) {
        this.searchToolbar = searchToolbar;
    }

    @Override
    public void onSearchOpened() {

    }

    @Override
    public void onSearch(String query) {

    }

    @Override
    public void onClearPressed() {

    }

    @Override
    public void onSearchShown() {

    }

    @Override
    public void onSearchClosed() {

    }

    @Override
    public void onBackPressed() {

    }
}
