package soldarix.bimaps.ui.customviews.searchToolbar;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final SearchToolbar v;

    SearchKeyListener(SearchToolbar searchToolbar) {
        this.v = searchToolbar;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Matching only ACTION_DOWN makes one Enter press submit once, not twice. The matching
        // ACTION_UP returns false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            v.submitSearch();
            return true;
        }

        return false;
    }
}
