/*
 * Swaps a RecyclerView with a placeholder view depending on whether its adapter has any items. The
 * check reruns on every change, insert and remove notification, and once right away.
 */
package com.quaranix.messenger.android.feature.channel.media

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Shows [emptyView] instead of the list while the list's adapter holds no item. */
fun RecyclerView.setEmptyView(emptyView: View) {
    val list = this
    val update = {
        val empty = (adapter?.itemCount ?: 0) == 0
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        list.visibility = if (empty) View.GONE else View.VISIBLE
    }
    // Registers on the adapter present at call time. With no adapter, nothing is registered and
    // only the first update runs, which counts zero items and shows emptyView.
    adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = update()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = update()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = update()
    })
    update()
}
