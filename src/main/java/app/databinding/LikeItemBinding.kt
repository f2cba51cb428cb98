/*
 * Inflates one row of the likes list and keeps its root and name text, the only child it looks up.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/like_item.xml: one sender who liked an item. */
class LikeItemBinding(val root: View, val name: TextView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LikeItemBinding {
            val view = inflater.inflate(R.layout.like_item, parent, attachToParent)
            // A layout without the name id throws here, when the row is made rather than when it
            // is bound.
            return LikeItemBinding(view, view.requireViewById(R.id.name))
        }
    }
}
