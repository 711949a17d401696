/*
 * Submits the search when the keyboard's search action fires.
 */
package soldarix.bimaps.ui.customviews.searchToolbar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchToolbar searchToolbar;

    SearchEditorActionListener(SearchToolbar searchToolbar) {
        this.searchToolbar = searchToolbar;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Other actions return false so the editor's default handling still runs, while true marks
        // the search action as consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchToolbar.submitSearch();
            return true;
        }

        return false;
    }
}
