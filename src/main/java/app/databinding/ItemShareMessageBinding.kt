/*
 * Inflates the share list's content row and keeps only its root; no child view is looked up.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaranix.messenger.android.R

/** Binding of res/layout/item_share_message.xml: the share list's row for the shared content. */
class ItemShareMessageBinding(val root: View) {
    companion object {
        /**
         * With attachToParent set and a parent given, root is the parent that the inflater
         * returns.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemShareMessageBinding =
            ItemShareMessageBinding(inflater.inflate(R.layout.item_share_message, parent, attachToParent))
    }
}
