package app.feed2

import android.content.Context
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import base.dpToPx
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager
import app.ui.recycler.GridSpacingDecoration

/**
 * Lazy factory selected by field; fields 5 and above run side effects and return Unit.
 */
class CommentsFragmentFactories(
    val fragment: CommentsFragment,
    val field: Int,
) : Function0<Any> {

    override fun invoke(): Any = when (field) {

        0 -> {
            // Horizontal list, in normal order.
            LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }

        1 -> {
            val factory = fragment.attachmentUploadsAdapterFactory
            factory.create(fragment, fragment)
        }

        2 -> {
            val context: Context = fragment.requireContext()
            // The 0 passed here matches LinearLayoutManager.HORIZONTAL.
            val manager: LinearLayoutManager = SmootherScrollingLinearLayoutManager(context, 0, 10)
            manager.s1(true)
            manager
        }

        3 -> {
            val factory = fragment.commentsAdapterFactory
            val spacing = dpToPx(2)
            factory.create(
                fragment,
                fragment,
                fragment,
                fragment,
                fragment,
                fragment,
                GridSpacingDecoration(spacing, 0, true),
                fragment,
            )
        }

        4 -> {
            val factory = fragment.contactPresenterFactory
            val context: Context = fragment.requireContext()
            factory.create(context, fragment)
        }

        5 -> {
            // Makes the next committed comment list follow the newest item.
            fragment.pendingUpload = true
            Unit
        }

        else -> {
            // Registered with the view lifecycle owner so toasts stop once the view is destroyed.
            fragment.getViewModel().toastMessage.observe(
                fragment.viewLifecycleOwner,
                Observer(CommentsFragmentHandlers(fragment, 3)),
            )
            Unit
        }
    }
}
