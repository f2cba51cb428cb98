/*
 * Runs one of several small callbacks chosen by index, casting the held object to a specific
 * screen or view model and the argument to a RecyclerView or String. Four branches scroll a
 * RecyclerView to a stored position once the adapter has items, two observe a localized media-size
 * plural, and one stores an id in a recipient slot. The size field is a scroll position, plural
 * count or slot index depending on the branch.
 */
package app.comments

import androidx.recyclerview.widget.RecyclerView
import app.channel2.AbstractChatActivity
import app.contacts.ui.ContactSearchFragment
import app.dispatch.ClickListenerWrapper
import app.dispatch.LambdaDispatcher
import app.form2.TimelineCreateViewModel
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.feature.comments.SubCommentsFragment
import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import cybetor.CybeTorFragment

// signature Function1<T, Unit>
internal class ScrollOnAnimationFinished(
        private val other: Any, private val size: Int, private val index: Int
) : Function1<Any?, Unit> {
    override fun invoke(param0: Any?) {
        // The index must match the real types of other and param0, or the cast throws
        // ClassCastException; index 5 and any unlisted value reach the else branch.
        when (index) {
            0 -> {
                val self = other as SubCommentsFragment
                val recyclerView = param0 as RecyclerView
                // The scroll to position size is requested only while at least one attachment is
                // present.
                if (self.attachmentAdapter.attachments.size > 0) {
                    recyclerView.smoothScrollToPosition(size)
                }
            }
            1 -> {
                val self = other as CybeTorFragment
                val string = param0 as String
                // size is both the format argument and the plural quantity, so size 3 selects the
                // plural form for 3 and fills it with 3; the observer receives the string through
                // the wrapped dispatcher.
                self.viewModel.localizedText(arrayOf<Any>(size), R.plurals.media_size, size).observe(
                        self.viewLifecycleOwner,
                        ClickListenerWrapper(15, LambdaDispatcher(16, self, string))
                )
            }
            2 -> {
                val self = other as CybeTorActivity
                val string = param0 as String
                self.viewModel.localizedText(arrayOf<Any>(size), R.plurals.media_size, size).observe(
                        self,
                        ClickListenerWrapper(16, LambdaDispatcher(17, self, string))
                )
            }
            3 -> {
                val self = other as ContactSearchFragment
                val recyclerView = param0 as RecyclerView
                if (self.getListAdapter().items.count() > 0) {
                    recyclerView.smoothScrollToPosition(size)
                }
            }
            4 -> {
                val self = other as TimelineCreateViewModel
                val uuid = param0 as String
                // Here size is the slot in selectedRecipients that receives the id passed in
                // param0.
                self.selectedRecipients.set(size, uuid)
            }
            6 -> {
                val self = other as CreateTimelineItemActivity
                val recyclerView = param0 as RecyclerView
                if (self.attachmentAdapter.attachments.size > 0) {
                    recyclerView.smoothScrollToPosition(size)
                }
            }
            else -> {
                val self = other as AbstractChatActivity
                val recyclerView = param0 as RecyclerView
                if (self.suggestionAdapter.attachments.size > 0) {
                    recyclerView.smoothScrollToPosition(size)
                }
            }
        }
    }
}
