/*
 * Builds its search field and result list in code, with no layout file, and shares SearchViewModel
 * with its activity, so the activity and other fragments see the same results. Each editor action
 * runs a search, the results LiveData then refills the list, and a tapped row is passed to the
 * activity if it is a SearchListener.
 */
package search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.page.PageItem
import com.quaranix.messenger.android.R

/** A search field and the pages found for it; a picked page goes to the host (a SearchListener). */
class SearchResultsFragment : Fragment() {

    private val viewModel by activityViewModels<SearchViewModel>()
    private val adapter = ResultsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val field = EditText(context).apply {
            setHint(R.string.search_field_hint)
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // The action id is ignored, so any editor action, such as Enter, starts a search;
            // returning true consumes it.
            setOnEditorActionListener { view, _, _ ->
                viewModel.search(view.text.toString())
                true
            }
        }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SearchResultsFragment.adapter
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(field)
            addView(list)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observed with the view's lifecycle, so updates stop when the view is destroyed while the
        // fragment lives on.
        viewModel.results.observe(viewLifecycleOwner) { adapter.submit(it) }
    }

    private inner class ResultsAdapter : RecyclerView.Adapter<ResultsAdapter.Holder>() {
        private var items: List<PageItem> = emptyList()

        /**
         * The whole list is replaced and every row is redrawn, with no diffing.
         */
        fun submit(results: List<PageItem>) {
            items = results
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView,
        )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            // Shows the page's name when it has no display name.
            holder.text.text = item.page.displayName ?: item.page.name
            // Taps do nothing unless the activity implements SearchListener.
            holder.text.setOnClickListener { (activity as? SearchListener)?.onPageClick(item) }
        }

        inner class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
    }
}
