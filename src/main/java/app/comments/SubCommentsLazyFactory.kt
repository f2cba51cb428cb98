/*
 * Builds one of several objects for SubCommentsFragment, chosen by index: layout managers, a
 * ContextHelper, comment or upload adapters from the fragment's factories, or a contact presenter.
 * The fragment itself fills every listener argument of those factories. The final branch instead
 * registers an observer on deleteMessage and returns Unit. Each invoke creates a new object, and
 * nothing is kept here.
 */
package app.comments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.ViewUtils
import app.dispatch.ClickListenerWrapper
import app.ui.anim.ContextHelper
import app.ui.recycler.GridSpacingDecoration
import com.quaranix.messenger.android.feature.comments.SubCommentsFragment
import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager

// signature Function0<Any>
internal class SubCommentsLazyFactory(private val fragment: SubCommentsFragment, private val index: Int) : Function0<Any> {
    override fun invoke(): Any = when (index) {
        0 -> SmootherScrollingLinearLayoutManager(fragment.requireContext(), 0, 10).apply { s1(true) }
        1 -> ContextHelper(fragment.requireContext())
        // Indexes 2 and 3 build identical comment adapters with 2dp grid spacing.
        2 -> fragment.commentsAdapterFactory.create(
                fragment,
                fragment,
                fragment,
                fragment,
                fragment,
                fragment,
                GridSpacingDecoration(ViewUtils.dp(2), 0, true), fragment
        )
        3 -> fragment.commentsAdapterFactory.create(
                fragment,
                fragment,
                fragment,
                fragment,
                fragment,
                fragment,
                GridSpacingDecoration(ViewUtils.dp(2), 0, true), fragment
        )
        4 -> fragment.attachmentUploadsAdapterFactory.create(fragment, fragment)
        5 -> LinearLayoutManager(
                fragment.requireContext(),
                RecyclerView.HORIZONTAL,
                false
        )
        6 -> fragment.contactPresenterFactory.create(fragment.requireContext(), fragment)
        else -> {
            // This uses viewLifecycleOwner, so it needs the fragment's view to exist; index 7 and
            // every higher value land here.
            fragment.viewModel.deleteMessage.observe(
                    fragment.viewLifecycleOwner,
                    ClickListenerWrapper(7, SubCommentsObserver(fragment, 4))
            )
            Unit
        }
    }
}
