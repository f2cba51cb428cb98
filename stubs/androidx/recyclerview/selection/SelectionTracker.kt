// Stand-in for androidx.recyclerview:recyclerview-selection (not served by Maven Central):
// keeps the selected keys of a RecyclerView, tells observers of each change, selects an item on
// long press (through the details lookup) and toggles items on tap while a selection exists.
package androidx.recyclerview.selection

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

abstract class SelectionTracker<K : Any> {
    abstract fun getSelection(): Selection<K>
    abstract fun hasSelection(): Boolean
    abstract fun isSelected(key: K?): Boolean
    abstract fun select(key: K): Boolean
    abstract fun deselect(key: K): Boolean
    abstract fun clearSelection(): Boolean
    abstract fun addObserver(observer: SelectionObserver<K>)

    abstract class SelectionObserver<K> {
        open fun onItemStateChanged(key: K, selected: Boolean) {}
        open fun onSelectionChanged() {}
    }

    class Builder<K : Any>(
        private val selectionId: String,
        private val recyclerView: RecyclerView,
        private val keyProvider: ItemKeyProvider<K>,
        private val detailsLookup: ItemDetailsLookup<K>,
        private val storage: StorageStrategy<K>,
    ) {
        /**
         * Only long-press selection and tap toggling are wired up in this stub. The library's
         * builder also sets up mouse, band and drag selection and takes a selection predicate.
         * This builder has no predicate option, so every key can be selected.
         */
        fun build(): SelectionTracker<K> {
            val tracker = DefaultSelectionTracker<K>(selectionId)
            // A changed key's row is rebound so it shows its new state.
            tracker.addObserver(object : SelectionObserver<K>() {
                override fun onItemStateChanged(key: K, selected: Boolean) {
                    val position = keyProvider.getPosition(key)
                    // Rebinds with no payload, so the whole row is bound again, whereas the
                    // library passes SELECTION_CHANGED_MARKER as the payload.
                    if (position != RecyclerView.NO_POSITION) recyclerView.adapter?.notifyItemChanged(position)
                }
            })
            val detector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    detailsLookup.getItemDetails(e)?.getSelectionKey()?.let { tracker.select(it) }
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    if (!tracker.hasSelection()) return false
                    val key = detailsLookup.getItemDetails(e)?.getSelectionKey() ?: return false
                    if (tracker.isSelected(key)) tracker.deselect(key) else tracker.select(key)
                    return true
                }
            })
            recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // While a selection exists, taps on items toggle them instead of opening them.
                    return detector.onTouchEvent(e) && tracker.hasSelection()
                }
            })
            return tracker
        }
    }
}

internal class DefaultSelectionTracker<K : Any>(
    val selectionId: String,
) : SelectionTracker<K>() {
    private val selection = Selection<K>()
    private val observers = ArrayList<SelectionObserver<K>>()

    override fun getSelection(): Selection<K> = selection
    override fun hasSelection(): Boolean = !selection.isEmpty()
    override fun isSelected(key: K?): Boolean = selection.contains(key)
    override fun addObserver(observer: SelectionObserver<K>) { observers.add(observer) }

    override fun select(key: K): Boolean = change(key, true)
    override fun deselect(key: K): Boolean = change(key, false)

    override fun clearSelection(): Boolean {
        if (selection.isEmpty()) return false
        val cleared = selection.keys.toList()
        selection.keys.clear()
        cleared.forEach { key -> observers.forEach { it.onItemStateChanged(key, false) } }
        observers.forEach { it.onSelectionChanged() }
        return true
    }

    private fun change(key: K, selected: Boolean): Boolean {
        if (selection.contains(key) == selected) return false
        if (selected) selection.keys.add(key) else selection.keys.remove(key)
        observers.forEach { it.onItemStateChanged(key, selected) }
        observers.forEach { it.onSelectionChanged() }
        return true
    }
}
