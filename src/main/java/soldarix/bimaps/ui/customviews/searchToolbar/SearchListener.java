/*
 * Callbacks SearchToolbar reports as focus, animation, submit, clear and back events happen.
 */
package soldarix.bimaps.ui.customviews.searchToolbar;

public interface SearchListener {
    void onSearchOpened();

    void onSearch(String query);

    void onClearPressed();

    void onSearchClosed();

    void onBackPressed();

    void onSearchShown();
}
