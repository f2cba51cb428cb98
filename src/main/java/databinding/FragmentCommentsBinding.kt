/*
 * Gathers the comments screen's views: the social bar, a loading spinner, an error text, the
 * comments list, an action button, the input box and an overlay button for jumping to the bottom.
 * bind looks them up by their camel-case ids, and inflate inflates the layout and binds the
 * result.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.views.InputBox
import com.quaranix.messenger.android.views.SocialComponents2

/** Binding of res/layout/fragment_comments.xml: the social bar, the comments and the comment input. */
class FragmentCommentsBinding(
    val root: View,
    val socialComponents: SocialComponents2,
    val loading: ProgressBar,
    val errorText: TextView,
    val commentsList: RecyclerView,
    val actionButton: ImageButton,
    val inputBox: InputBox,
    val scrollToBottomOverlay: Button,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentCommentsBinding(
            view, view.requireViewById(R.id.socialComponents), view.requireViewById(R.id.loading),
            view.requireViewById(R.id.errorText), view.requireViewById(R.id.commentsList),
            view.requireViewById(R.id.actionButton), view.requireViewById(R.id.inputBox),
            view.requireViewById(R.id.scrollToBottomOverlay),
        )

        /**
         * With attachToParent true, the inflater returns the parent, so root becomes the parent
         * and the lookups search its whole subtree.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_comments, parent, attachToParent))
    }
}
