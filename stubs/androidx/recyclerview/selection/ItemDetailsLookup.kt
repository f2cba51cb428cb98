// Stand-in for androidx.recyclerview:recyclerview-selection (not served by Maven Central):
// finds the item (position and key) under a touch event.
package androidx.recyclerview.selection

import android.view.MotionEvent

abstract class ItemDetailsLookup<K : Any> {
    abstract fun getItemDetails(e: MotionEvent): ItemDetails<K>?

    abstract class ItemDetails<K : Any> {
        // Lacks the library's hotspot and drag-region checks.
        abstract fun getPosition(): Int
        abstract fun getSelectionKey(): K?
    }
}
