package app.search

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import model.ResultItem
import model.ResultSection

/**
 * The search results of every type, each type's hits under a header row with the type's name.
 */
class GroupedResultAdapter @Inject constructor() : RecyclerView.Adapter<GroupedResultAdapter.RowHolder>() {

    /** The header rows (sections) and hit rows (results) in list order. */
    private var rows: List<Any> = emptyList()

    fun submitList(sections: List<ResultSection>?) {
        rows = sections.orEmpty().flatMap { listOf(it) + it.items }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.text.text = when (val row = rows[position]) {
            is ResultSection -> "${row.searchType.key} (${row.total})"
            is ResultItem -> row.title
            else -> ""
        }
    }

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
