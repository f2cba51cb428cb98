/*
 * Dispatches a click on a search result row to the SearchFragment behind the adapter that created
 * the listener. Which constructor ran fixes the mode. Mode 0 always resets the fragment state to
 * the clicked item and position. Mode 1 opens a search type for SearchTypeItem rows and otherwise
 * resets state the same way.
 */
package app.search;

import android.view.View;

import v4.I_2;

/**
 * Click listener for a search result row; mode 0 serves {@link FilteredResultsAdapter},
 * mode 1 serves {@link SearchResultsAdapter}.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int mode;
    public final I_2 owner;
    public final results.ResultItem item;
    public final int position;

    public ClickActionListener(FilteredResultsAdapter filteredResultsAdapter, results.ResultItem item, int position) {
        mode = 0;
        this.owner = filteredResultsAdapter;
        this.item = item;
        this.position = position;
    }

    public ClickActionListener(results.ResultItem item, SearchResultsAdapter listener, int position) {
        mode = 1;
        this.item = item;
        owner = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 has no case label and is handled by default, so any mode other than 1 takes the
        // filtered-results path.
        switch (mode) {
            default: {
                FilteredResultsAdapter adapter = (FilteredResultsAdapter)owner;
                SearchFragment fragment = (SearchFragment)adapter.fragment;
                results.ResultItem resultItem = item;
                int position = this.position;
                fragment.resetState(resultItem, position);
                return;
            }

            case 1: {
                SearchResultsAdapter adapter = (SearchResultsAdapter)owner;
                results.ResultItem resultItem = item;
                if (resultItem instanceof results.SearchTypeItem) {
                    // Both adapter callbacks are cast to SearchFragment, so each must be that
                    // class or a subclass.
                    ItemActionHost fragment = adapter.onClickShowAll;
                    results.SearchTypeItem item = (results.SearchTypeItem)resultItem;
                    SearchFragment fragment1 = (SearchFragment)fragment;
                    fragment1.selectSearchType(item);
                } else {
                    int position2 = position;
                    SearchFragment view2 = (SearchFragment)adapter.onClickSearchResult;
                    view2.resetState(resultItem, position2);
                }
                return;
            }
        }
    }
}
