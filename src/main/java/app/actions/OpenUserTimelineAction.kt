/*
 * Opens a user's timeline from an @handle after checking that the user exists. When the target is
 * the current user and the current feed is already a user timeline, it posts
 * AlreadyOnRequestedScreenException instead.
 */
package app.actions

import app.feed2.FeedType
import app.ui.showError
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.network.exceptions.AlreadyOnRequestedScreenException
import kotlinx.coroutines.withContext

class OpenUserTimelineAction(
    private val handle: String,
    private val viewModel: ChannelGroupDetailsViewModel,
    private val currentUserId: String,
    private val currentFeedType: FeedType?,
) {
    suspend operator fun invoke() {
        // Takes the text after the first '@', so "@someone" gives "someone". A handle without '@'
        // is used whole.
        val userId = handle.substringAfter('@')
        val contact = withContext(viewModel.ioContext) { FetchUserAction(userId, viewModel).invoke() }
        if (contact != null) {
            // Compares against the fetched contact's id, not the parsed handle. A null
            // currentFeedType or any other feed name still navigates.
            if (currentUserId == contact.id) {
                // Already showing this user's own timeline: nothing to navigate to
                if(currentFeedType?.name == "USER_TIMELINE")
                    viewModel.errors.post(AlreadyOnRequestedScreenException())
                else
                    viewModel.navigator.openTimeline(userId)
            } else {
                viewModel.navigator.openTimeline(userId)
            }
        } else {
            viewModel.context.showError(R.string.unexpected_error_message)
        }
    }
}
