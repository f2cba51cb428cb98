/*
 * Routes LiveData and websocket emissions for the replies screen to the fragment. One class serves
 * many observers, and the constructor's id picks the branch each instance runs. Each branch casts
 * the incoming value to the type it expects, so an instance must only be attached to a source of
 * that type. Websocket branches hand work to the view model as coroutine jobs that update the
 * comment store. List branches submit pages to the fragment's channel view models, and the rest
 * set text or show messages.
 */
package app.comments

import app.dispatch.ClickListenerWrapper
import app.extensions.handle
import app.feed2.ChannelViewModel
import app.feed2.CommentItem
import timber.log.Timber
import app.paging.MessageList
import app.ui.showMessage
import app.weblogin.callback.WebLoginResult
import androidx.lifecycle.distinctUntilChanged
import com.quaranix.messenger.android.feature.comments.SubCommentsFragment
import com.quaranix.messenger.android.io.model.receive.WebSocketMessage
import com.quaranix.messenger.android.io.model.receive.WebSocketResponse
import kotlinx.coroutines.launch

public class SubCommentsObserver(
  public val fragment: SubCommentsFragment,
  public val id: Int,
) : Function1<Any?, Unit> {
  override operator fun invoke(it: Any?): Unit {
    when (id) {
      0 -> {
        val value = it as Boolean
        if (value) {
          // Observation of the view model's liveData starts only on a true value, with an id-3
          // instance handling the login results. Each true emission builds a new
          // distinctUntilChanged source and adds a further observer tied to the view lifecycle.
          fragment.viewModel.liveData.distinctUntilChanged().observe(fragment.viewLifecycleOwner, ClickListenerWrapper(7,
              SubCommentsObserver(fragment, 3)))
        }
      }
      1 -> {
        val value = it as String
        fragment.binding.inputView.binding.messageInputView.setText("@$value ".toString())
        val edt = fragment.binding.inputView.binding.messageInputView
        // Places the cursor after the "@name " mention so that typing continues behind it.
        edt.setSelection(edt.getText().toString().length)
      }
      2 -> {
        val webSocketMessage = it as WebSocketMessage
        when {
          // Only like events are handled here. The target, sender, created flag, reaction and
          // counts from the event go to LikeCountUpdateJob, which updates the stored like count.
          webSocketMessage is WebSocketResponse.CommentLikeWebSocketResponse.LikeResponse -> {
            Timber.d("Latest comment like count fr2: %s", webSocketMessage.content)
            val content = webSocketMessage.content
            // Like events without content are dropped.
            if (content != null) {
              val viewModel = fragment.viewModel
              viewModel.launch(block = LikeCountUpdateJob(viewModel, content.target.id, content.sender.id, content.created, content.senderReaction, content.count, content.allReactionsByCount))
            }
          }
          else -> {
            Timber.d("Not supported response of type: ${webSocketMessage.type} received")
          }
        }
      }
      3 -> {
        val loginResult = it as WebLoginResult
        loginResult.handle(fragment.requireContext())
      }
      4 -> {
        val it = it as String
        fragment.showMessage(it)
      }
      5 -> {
        val it = it as String
        fragment.showMessage(it)
      }
      6 -> {
        val messages = it as MessageList
        // Logs the parent id of the first item only when the list is non-empty; the list is
        // submitted either way.
        if (!messages.isEmpty()) {
          Timber.d("Latest comment like count fr: %s", (messages.items[0] as CommentItem?)?.entity?.parentId)
        }
        (fragment.commentsChannel.value as ChannelViewModel).submitMessages(messages)
      }
      7 -> {
        val webSocketMessage = it as WebSocketMessage
        Timber.d("WebSocket comment event received: $webSocketMessage")
        when {
          // Created, deleted and updated events become insert, delete and update jobs on the
          // comment store, and each is skipped when the event has no content.
          webSocketMessage is WebSocketResponse.CommentWebSocketResponse.Created -> {
            val viewModel = fragment.viewModel
            val content = webSocketMessage.content
            if (content != null) {
              viewModel.launch(block = CommentInsertJob(viewModel, content))
            }
          }
          webSocketMessage is WebSocketResponse.CommentWebSocketResponse.Deleted -> {
            val viewModel = fragment.viewModel
            val content = webSocketMessage.content
            if (content != null) {
              viewModel.launch(block = CommentDeleteJob(viewModel, content))
            }
          }
          webSocketMessage is WebSocketResponse.CommentWebSocketResponse.Updated -> {
            val viewModel = fragment.viewModel
            val content = webSocketMessage.content
            if (content != null) {
              viewModel.launch(block = CommentUpdateJob(viewModel, content))
            }
          }
          // A reported event restarts observation of comments for the reported content through
          // ObserveFlowJob.
          webSocketMessage is WebSocketResponse.CommentWebSocketResponse.Reported -> {
            Timber.d("Comment Reported for: %s", webSocketMessage.content)
            val viewModel = fragment.viewModel
            val content = webSocketMessage.content
            if (content != null) {
              viewModel.launch(block = ObserveFlowJob(viewModel, content))
            }
          }
          else -> {
            Timber.d("WebSocket comment event is unknown")
          }
        }
      }
      8 -> {
        val messages = it as MessageList
        (fragment.reactionsChannel.value as ChannelViewModel).submitMessages(messages)
      }
      else -> {
        // Any id not matched above, negative or 9 and up, is treated as the header title text.
        val it = it as String
        fragment.binding.header.titleView.setText(it)
      }
    }
  }
}
