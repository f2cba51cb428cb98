/*
 * Flattens search result sections into one RecyclerView list, each section row followed by its
 * hits, all shown as plain TextViews of one view type. submitList replaces the rows and redraws
 * everything, and each bind sets the text plus a new click listener that routes the tap to the
 * fragment hosting the view.
 */
package app.search

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import model.ResultItem
import model.ResultSection

/**
 * The search results of every type, each type's hits under a header row with the type's name.
 * Tapping a hit tells the screen's [ResultClickListener]; tapping a header, its [SeeAllClickListener].
 */
class GroupedResultAdapter @Inject constructor() : RecyclerView.Adapter<GroupedResultAdapter.RowHolder>() {

    /** The header rows (sections) and hit rows (results) in list order. */
    private var rows: List<Any> = emptyList()

    fun submitList(sections: List<ResultSection>?) {
        // Null gives no rows; sections A with hits a1, a2 and B with b1 become [A, a1, a2, B, b1].
        rows = sections.orEmpty().flatMap { listOf(it) + it.items }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        holder.text.text = when (row) {
            is ResultSection -> "${row.searchType.key} (${row.total})"
            is ResultItem -> row.title
            else -> ""
        }
        // The fragment is found at tap time, and nothing happens unless it implements the matching
        // listener; the index counts header rows too, so a2 above is 2.
        holder.text.setOnClickListener { view ->
            val screen = FragmentManager.findFragment<Fragment>(view)
            when (row) {
                is ResultSection -> (screen as? SeeAllClickListener)?.selectSearchType(row)
                is ResultItem -> (screen as? ResultClickListener)?.onResultSelected(row, holder.bindingAdapterPosition)
            }
        }
    }

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
