/*
 * RecyclerView adapter that flattens the sections of a successful search state into one list of
 * items and shows each item's title in a plain TextView row.
 */
package app.search

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.response.GlobalSearchResult
import javax.inject.Inject
import model.ResultItem
import model.ResultSection
import resource.GroupSettingsState

/**
 * The hits of the online search, as its state gives them: none while loading, after an error or
 * for an empty answer.
 */
class FilteredResultsAdapter @Inject constructor() : RecyclerView.Adapter<GroupedResultAdapter.RowHolder>() {

    private var items: List<ResultItem> = emptyList()

    fun submitState(state: GroupSettingsState) {
        // Any state other than ResourceSuccess carrying a GlobalSearchResult yields null here, and
        // so an empty list.
        val result = (state as? GroupSettingsState.ResourceSuccess)?.data as? GlobalSearchResult
        items = result?.let { ResultSection.from(it, "") }.orEmpty().flatMap { it.items }
        // The whole list is replaced, so every row rebinds.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GroupedResultAdapter.RowHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: GroupedResultAdapter.RowHolder, position: Int) {
        holder.text.text = items[position].title
    }
}
