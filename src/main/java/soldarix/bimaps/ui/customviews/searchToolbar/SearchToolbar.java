/*
 * Search bar built from a toolbar, a text field and a close button. Package-private helper classes
 * take this view and drive it: focusing the field calls expandSearch, Enter or the search action
 * calls submitSearch, and the close or back-arrow button calls reset. Each helper reports through
 * the shared listener field, which starts as a no-op and is replaced by setOnSearchListener.
 */
package soldarix.bimaps.ui.customviews.searchToolbar;

import soldarix.bimaps.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class SearchToolbar extends RelativeLayout{
    /**
     * Package-private so the animator and click helpers in this package can reach the toolbar,
     * listener and close button.
     */
    Toolbar toolbar;
    private EditText searchEditText;
    SearchListener listener;
    ImageButton closeButton;

    public SearchToolbar(Context context) {
        super(context);
        // The listener is set before initViews wires the helpers, which all read it through
        // searchToolbar.listener.
        listener = new EmptySearchListener(this);
        initViews();
    }

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        listener = new EmptySearchListener(this);
        initViews();
        readAttributes(context, attrs);
    }

    public SearchToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listener = new EmptySearchListener(this);
        initViews();

    }

    private void initViews() {
        // Inflation comes first, because the lookups and listener wiring below depend on the
        // inflated children.
        inflate(getContext(), R.layout.search_toolbar, this);
        toolbar = (Toolbar) findViewById(R.id.search_toolbar);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        closeButton = (ImageButton) findViewById(R.id.closeButton);
        setListeners();
        setCloseListener();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SearchToolbar,
                0, 0);
        try {
            // A null hint keeps the one from the layout.
            String hintText = ta.getString(R.styleable.SearchToolbar_searchHint);
            if (hintText != null) {
                setHintText(hintText);
            }
        } finally {
            ta.recycle();

        }
    }

    /**
     * Hides the soft keyboard and clears focus only if the field has focus, then always passes the
     * current text, which may be empty, to onSearch.
     */
    final void submitSearch() {
        if (searchEditText.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            searchEditText.clearFocus();
        }

        listener.onSearch(searchEditText.getText().toString());
    }

    private void setListeners() {
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
        searchEditText.setOnKeyListener(new SearchKeyListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    private void setCloseListener() {
        closeButton.setOnClickListener(new SearchClearListener(this));
    }

    public void setHintText(String hint) {
        searchEditText.setHint(hint);
    }

    public void setSearchText(String searchText) {
        searchEditText.setText(searchText);
    }

    /**
     * Clearing focus here does not collapse, since the focus listener acts only when focus is
     * gained; the collapse comes from the explicit call after the text is emptied.
     */
    public void reset() {
        closeButton.setVisibility(GONE);
        searchEditText.clearFocus();
        searchEditText.setText("");
        collapseSearch();
    }

    /**
     * Each call starts a rotation to 180 degrees on the toolbar's child at index 2. setListener
     * replaces any earlier end listener on that child's animator, so whichever of expand or
     * collapse runs last decides what happens when the spin ends.
     */
    final void expandSearch() {
        toolbar.getChildAt(2).animate()
                .rotation(180.0f)
                .setListener(new BackArrowAnimatorListener(this));
    }

    private void collapseSearch() {
        toolbar.getChildAt(2).animate()
                .rotation(180.0f)
                .setListener(new CollapseAnimatorListener(this));
    }

    /**
     * Replaces the no-op default. Every helper reads this field when its event happens, so the
     * change applies from the next event on.
     */
    public void setOnSearchListener(SearchListener listener){
        this.listener = listener;
    }

    /**
     * Returns the inner toolbar.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

}
