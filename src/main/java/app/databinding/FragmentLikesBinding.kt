/*
 * Inflates the likes screen's layout and keeps its title, close button and list, each found by id
 * once.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R

/** Binding of res/layout/fragment_likes.xml: who liked an item. */
class FragmentLikesBinding(val root: View, val titleText: TextView, val closeButton: ImageButton, val likesList: RecyclerView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLikesBinding {
            // requireViewById throws IllegalArgumentException when no view has the id, so a layout
            // missing one of these three fails here, at inflation, not later when a field is used.
            val view = inflater.inflate(R.layout.fragment_likes, parent, attachToParent)
            return FragmentLikesBinding(view, view.requireViewById(R.id.title_text), view.requireViewById(R.id.close_button), view.requireViewById(R.id.likes_list))
        }
    }
}
