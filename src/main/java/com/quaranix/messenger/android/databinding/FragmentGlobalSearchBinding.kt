/*
 * Gives the global search screen typed access to its search field, filter and suggestion chips,
 * results list, recent items drawn by Compose, and empty text. inflate builds the layout and hands
 * the view to bind, which finds all fourteen children once. overviewContainer and contentContainer
 * return the very objects held in searchInputLayout and content, under the names the search menu
 * code uses. lifecycleOwner is a plain field that nothing here reads.
 */
package com.quaranix.messenger.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.quaranix.messenger.android.R

/** Binding of res/layout/fragment_global_search.xml: the global search screen. */
class FragmentGlobalSearchBinding(
    val root: View,
    val content: LinearLayout,
    val searchInputLayout: FrameLayout,
    val searchInput: EditText,
    val filterScrollView: HorizontalScrollView,
    val filterChips: ChipGroup,
    val suggestionsHeader: LinearLayout,
    val suggestionsTitle: TextView,
    val suggestionChips: ChipGroup,
    val suggestionsDivider: View,
    val resultsHeader: TextView,
    val resultsList: RecyclerView,
    val recentComposeView: ComposeView,
    val emptyView: TextView,
) {
    /** The search field's row, which the search item's collapse shows again (SearchMenuListener). */
    val overviewContainer: FrameLayout get() = searchInputLayout

    /** The screen's content, whose background the search item's collapse sets (SearchMenuListener). */
    val contentContainer: LinearLayout get() = content

    /** The owner whose lifecycle the screen's observers follow. */
    var lifecycleOwner: LifecycleOwner? = null

    companion object {
        /**
         * Arguments follow the constructor's order, and each view's class is inferred from its
         * parameter, so a view of another class fails here with a cast error. resultsList comes
         * from the id search_results.
         */
        @JvmStatic
        fun bind(view: View) = FragmentGlobalSearchBinding(
            view, view.requireViewById(R.id.content), view.requireViewById(R.id.search_input_layout),
            view.requireViewById(R.id.search_input), view.requireViewById(R.id.filter_scroll_view),
            view.requireViewById(R.id.filter_chips), view.requireViewById(R.id.suggestions_header),
            view.requireViewById(R.id.suggestions_title), view.requireViewById(R.id.suggestion_chips),
            view.requireViewById(R.id.suggestions_divider), view.requireViewById(R.id.results_header),
            view.requireViewById(R.id.search_results), view.requireViewById(R.id.recent_compose_view),
            view.requireViewById(R.id.empty_view),
        )

        /**
         * With attachToParent true, root is parent, because LayoutInflater then returns the parent
         * instead of the new view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_global_search, parent, attachToParent))
    }
}
