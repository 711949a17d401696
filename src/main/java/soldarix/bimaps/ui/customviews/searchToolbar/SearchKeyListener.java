/*
 * Submits the search when the Enter key reaches the text field.
 */
package soldarix.bimaps.ui.customviews.searchToolbar;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final SearchToolbar searchToolbar;

    SearchKeyListener(SearchToolbar searchToolbar) {
        this.searchToolbar = searchToolbar;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Checking ACTION_DOWN gives one submit per press, because the key's ACTION_UP also
        // reaches this listener and returns false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            searchToolbar.submitSearch();
            return true;
        }

        return false;
    }
}
