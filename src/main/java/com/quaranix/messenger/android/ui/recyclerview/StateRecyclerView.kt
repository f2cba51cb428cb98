/*
 * Wraps a RecyclerView so that it, its empty view or its progress bar is shown depending on the
 * list state. The screen sets the state by hand through setStateView, for example LOADING before
 * the first page arrives. After that, an observer on the current adapter switches between EMPTY
 * and FILLED each time rows change, are inserted or are removed. Only one of the three views is
 * visible at a time.
 */
package com.quaranix.messenger.android.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.paging.UIPagedListState

/**
 * A list that shows its [progressBar] while loading, its [emptyView] when it holds no rows and
 * itself otherwise; once rows arrive or go, it switches between the empty and filled states.
 */
class StateRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {
    var emptyView: View? = null
    var progressBar: View? = null

    /**
     * Moves only change the order of rows, not their number, so only change, insert and remove
     * notices are handled.
     */
    private val dataObserver = object : AdapterDataObserver() {
        override fun onChanged() = updateState()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateState()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateState()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // This unregisters from the old adapter before super replaces this.adapter; done after
        // super, it would unregister from the new one and the old adapter would keep updating this
        // view. The state is not refreshed here; it changes on the next data notice.
        this.adapter?.unregisterAdapterDataObserver(dataObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(dataObserver)
    }

    fun setStateView(state: UIPagedListState) {
        progressBar?.visibility = if (state == UIPagedListState.LOADING) View.VISIBLE else View.GONE
        emptyView?.visibility = if (state == UIPagedListState.EMPTY) View.VISIBLE else View.GONE
        // The list hides itself unless state is FILLED, so both LOADING and EMPTY leave only the
        // matching companion view showing.
        visibility = if (state == UIPagedListState.FILLED) View.VISIBLE else View.GONE
    }

    /**
     * With no adapter the count is taken as 0, so the state is EMPTY; for example 3 rows gives
     * FILLED.
     */
    private fun updateState() =
        setStateView(if ((adapter?.itemCount ?: 0) == 0) UIPagedListState.EMPTY else UIPagedListState.FILLED)
}
