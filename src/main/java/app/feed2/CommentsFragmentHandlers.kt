/*
 * Handles values pushed to the comments screen, chosen by the field code. Code 0 starts observing
 * the view model's UI event flow as LiveData once it gets true, and a code 1 instance handles each
 * event. Codes 2 and 3 show a string as a short toast, and code 5 and any other code update the
 * header's subscribed state and comment count. Code 4 routes like events from the socket: timeline
 * and file likes go straight to sendReaction, while comment likes are unpacked and applied through
 * updateCommentLike in a view-model coroutine.
 */
package app.feed2

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.io.model.receive.SocialReactionCount
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.model.receive.WebSocketMessage
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.CommentLikeWebSocketResponse.LikeResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.FileLikeWebSocketResponse.LikeResponse as FileLikeResponse
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse.TimelineLikeWebSocketResponse.LikeResponse as TimelineLikeResponseWrapper
import event.UiEvent
import kotlinx.coroutines.launch
import timber.log.Timber
import ui.handle

class CommentsFragmentHandlers(
    val fragment: CommentsFragment,
    val field: Int,
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (field) {

            // A false value observes nothing, and each true value adds another observer.
            0 -> if (value as Boolean) {
                fragment.viewModel.uiEvents.asLiveData().observe(
                    fragment.viewLifecycleOwner,
                    Observer(CommentsFragmentHandlers(fragment, 1)),
                )
            }

            1 -> (value as UiEvent).handle(fragment.requireContext())

            2 -> Toast.makeText(fragment.requireContext(), value as String, Toast.LENGTH_SHORT).show()

            3 -> Toast.makeText(fragment.requireContext(), value as String, Toast.LENGTH_SHORT).show()

            // The cast is to a non-null type, so a null value throws.
            4 -> onLikeEvent(value as WebSocketMessage)

            5 -> fragment.binding.socialComponents.setSubscribedState(value as Boolean)

            else -> fragment.binding.socialComponents.setCommentCount(value as Int)
        }
    }

    private fun onLikeEvent(event: WebSocketMessage) {
        if (event is TimelineLikeResponseWrapper) {
            val content = event.content
            if (content != null) {
                // Failures from the type-name lookup or from sendReaction are logged at debug
                // level and dropped.
                try {
                    val viewModel = fragment.viewModel
                    viewModel.sendReaction(
                        content.target.id,
                        TargetTypeEnum.fromTypeName(content.target.typeName),
                        content.sender.id,
                        content.count,
                        content.created,
                        content.senderReaction,
                        content.allReactionsByCount,
                    )
                } catch (e: Exception) {
                    Timber.d("Error updating timeline like: $e")
                }
            }
        } else if (event is LikeResponse) {
            val content = event.content
            if (content != null) {
                val viewModel = fragment.viewModel
                val itemId = content.target.id
                val senderId = content.sender.id
                val count = content.count
                val created = content.created
                val senderReaction = content.senderReaction
                val allReactionsByCount: List<SocialReactionCount> = content.allReactionsByCount
                viewModel.launch {
                    // Unlike the timeline and file branches, this update runs inside a view-model
                    // coroutine.
                    viewModel.updateCommentLike(itemId, senderId, created, senderReaction, count, allReactionsByCount)
                }
            }
        } else if (event is FileLikeResponse) {
            val content = event.content
            if (content != null) {
                val viewModel = fragment.viewModel
                viewModel.sendReaction(
                    content.target.id,
                    TargetTypeEnum.fromTypeName(content.target.typeName),
                    content.sender.id,
                    content.count,
                    content.created,
                    content.senderReaction,
                    content.allReactionsByCount,
                )
            }
        } else {
            // Events of any other type are only logged.
            Timber.d("Not supported response of type: ${event.type} received")
        }
    }
}
