/*
 * Builds values for the comments screen, chosen by the field code. Codes 0 and 2 make a horizontal
 * and a reversed vertical layout manager; codes 1, 3 and 4 get an attachment adapter, comments
 * adapter and contact presenter from the fragment's factories. Code 5 sets pendingUpload, and any
 * other code sends error messages to a toast handler.
 */
package app.feed2

import android.content.Context
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager

class CommentsFragmentFactories(
    val fragment: CommentsFragment,
    val field: Int,
) : Function0<Any> {

    override fun invoke(): Any = when (field) {

        0 -> {
            LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }

        1 -> {
            val factory = fragment.attachmentUploadsAdapterFactory
            factory.create(fragment, fragment)
        }

        2 -> {
            val context: Context = fragment.requireContext()
            val manager: LinearLayoutManager = SmootherScrollingLinearLayoutManager(context)
            // Reversed layout puts position 0 at the bottom edge.
            manager.reverseLayout = true
            manager
        }

        3 -> {
            val factory = fragment.commentsAdapterFactory
            factory.create(fragment)
        }

        4 -> {
            val factory = fragment.contactPresenterFactory
            val context: Context = fragment.requireContext()
            factory.create(context, fragment)
        }

        5 -> {
            fragment.pendingUpload = true
            Unit
        }

        else -> {
            // Bound to the view lifecycle, so the observer stops with the view; the code 3 handler
            // shows each error string as a toast.
            fragment.viewModel.errorLive.observe(
                fragment.viewLifecycleOwner,
                Observer(CommentsFragmentHandlers(fragment, 3)),
            )
            Unit
        }
    }
}
