package soldarix.bimaps.ui.main.fragments.search;

import android.support.v7.widget.Toolbar;

/**
 * SearchCallback that ignores every event; it stands in while no activity is attached.
 */
final class EmptySearchCallback implements SearchCallback {
    @Override
    public void onQueryChanged(String query) {

    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {

    }

    @Override
    public void onSearchOpened() {

    }

    @Override
    public void onSearchDone() {

    }
}
