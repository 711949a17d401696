package soldarix.bimaps.ui.main.fragments.search;

import android.support.v7.widget.Toolbar;

/**
 * Events the search fragment sends to its host activity.
 */
public interface SearchCallback {

    void onQueryChanged(String query);

    void onSearchOpened();

    /**
     * Sent right after onSearch for each submitted query.
     */
    void onSearchDone();

    void onToolbarReady(Toolbar toolbar);

}
