package soldarix.bimaps.ui.customviews.searchToolbar;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    final SearchToolbar v;

    SearchClearListener(SearchToolbar searchToolbar) {
        this.v = searchToolbar;
    }

    @Override
    public void onClick(View view) {
        // The listener hears the clear before reset, while the old text is still in the field.
        v.listener.onClearPressed();
        v.reset();
    }
}
