/*
 * Keeps the search toolbar's clear button in step with the field's text. Only afterTextChanged
 * acts; the other two callbacks are left empty.
 */
package soldarix.bimaps.ui.customviews.searchToolbar;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the field holds text and hides it again when the text is emptied.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchToolbar searchToolbar;

    SearchTextWatcher(SearchToolbar searchToolbar) {
        this.searchToolbar = searchToolbar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the hidden button gives its space back to the toolbar.
        searchToolbar.closeButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
