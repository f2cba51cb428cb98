/*
 * Implements a single (Any?) -> Any? callback that serves many unrelated call sites: each
 * constructor stores up to four captured values plus a variant number, and invoke casts those
 * values back to concrete types and runs the branch chosen by variant. Branches cover reaction
 * toggles with showReaction, LazyList item setup, permission results, a Room update, bulk inserts,
 * message observation, navigation, Compose content, a channel read and message view creation.
 * Nothing is shared between instances. Each branch assumes its own slot layout, so a mismatched
 * constructor call only fails as a ClassCastException when invoke runs.
 */
package app.contacts

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import app.attachments.AttachmentsState
import app.attachments.ItemKeys
import app.chat.ChatFragment
import app.chat.ChatViewModel
import app.compose.ComposableBlock
import app.compose.ItemContent
import app.compose.ItemContentType
import app.databinding.ComposeItemBinding
import app.databinding.LinkMessageContentBinding
import app.persistence.dao.MessageDao
import app.db.TimelineItemDaoImpl
import app.detailsui.HeaderContent
import app.dispatch.LinkHandler
import app.images.AvatarImageLoader
import app.lists.ListItemSelector
import app.media.ImageOptions
import app.messages.GifMessageView
import app.messages.LinkMessageView
import app.model.TimelineEntry
import app.model.TimelineItemData
import app.model.UnreadCounter
import app.persistence.CommentsStore
import app.reactions.Reaction
import app.reactions.ReactionsState
import app.repo.MessageRepository
import app.reactions2.TimelineFragment
import app.timeline.TimelinePostViewHolder
import app.timelinedetails.DetailsHeaderActions
import app.timelinedetails.DetailsHeaderState
import app.data.TimelineItem
import app.ui.showReaction
import com.quaranix.messenger.android.feature.fileDetails.FileDetailsActivity
import app.feed2.CommentItem
import com.quaranix.messenger.android.feature.home.news.CommentViewHolder
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.feature.home.news.OnToggleLikeComment
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.PermissionsResponse
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import com.quaranix.messenger.android.views.SocialComponents2
import io.ktor.client.request.HttpRequestData
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

// One callback class for several call sites; `variant` selects the behaviour.
class ActionLambda : (Any?) -> Any? {
    /**
     * Selects the branch in invoke; any value outside 0–14 falls through to the link message view
     * branch.
     */
    val variant: Int
    /**
     * The four slots are untyped, and each branch decides what type it expects in each one.
     */
    val capturedOne: Any?
    val capturedTwo: Any?
    val capturedThree: Any?
    val capturedFour: Any?

    constructor(activity: TimelineDetailsActivity, components: SocialComponents2, reactions: List<*>, fragment: CommentsFragment) {
        // Used by variant 11, which reads the activity from slot one, the components from two, the
        // reaction list from three and the fragment from four.
        variant = 11
        capturedOne = activity
        capturedTwo = components
        capturedThree = reactions
        capturedFour = fragment
    }

    /**
     * Slots are filled out of parameter order: the id goes to slot two and the permissions to slot
     * four, which matches the casts in variant 5.
     */
    constructor(dao: TimelineItemDaoImpl, permissions: PermissionsResponse?, data: TimelineItemData?, id: String) {
        variant = 5
        capturedOne = dao
        capturedFour = permissions
        capturedThree = data
        capturedTwo = id
    }

    /**
     * The repository goes to slot three and the second key to slot four, as variant 8 expects.
     */
    constructor(unreadCounter: UnreadCounter, repository: MessageRepository, firstKey: String, secondKey: String) {
        variant = 8
        capturedOne = unreadCounter
        capturedThree = repository
        capturedTwo = firstKey
        capturedFour = secondKey
    }

    /**
     * Generic form in which the third parameter lands in capturedFour and the fourth in
     * capturedThree, so callers must pass arguments in that order.
     */
    constructor(first: Any?, second: Any?, fourth: Any?, third: Any?, variant: Int) {
        this.variant = variant
        capturedOne = first
        capturedTwo = second
        capturedFour = fourth
        capturedThree = third
    }

    /**
     * Generic form for branches that need a list; the list always goes to capturedThree.
     */
    constructor(list: List<*>, first: Any?, second: Any?, fourth: Any?, variant: Int) {
        this.variant = variant
        capturedThree = list
        capturedOne = first
        capturedTwo = second
        capturedFour = fourth
    }

    /**
     * Returns Unit for most branches, but variant 5 returns the changed-row count, variant 8
     * returns whichever call it makes, and variant 14 and the fallback return the created view.
     */
    override fun invoke(p0: Any?): Any? {
        return when (variant) {
            // Slot two and slot four are the two strings, and slot three is the list of strings.
            0 -> {
                (capturedOne as ChannelViewModel).channelsRepository.updateChannel(
                    capturedTwo as String,
                    capturedFour as String,
                    capturedThree as List<String>
                )
            }
            // Toggles the sender's reaction on a file, then refreshes the like counter text.
            1 -> {
                val details = capturedOne as FileDetails
                val components = capturedTwo as SocialComponents2
                val activity = capturedFour as FileDetailsActivity
                val reaction = p0 as Reaction
                val viewModel = activity.viewModel
                val id = details.id
                val userId = activity.sharedPrefsStorage.currentUserId()
                val response = activity.viewModel.likeCount.value as LikeCountResponse?
                val like = response == null || !response.likedBySender
                val reactionType = reaction.reactionType ?: "LIKE"
                val senderReaction = (activity.viewModel.likeCount.value as LikeCountResponse?)?.senderReaction
                viewModel.toggleLike(id, userId, reactionType, senderReaction, like)
                // likeCount is read again after toggleLike returns, so the flag passed to
                // showReaction is not the like value computed above.
                val current = activity.viewModel.likeCount.value as LikeCountResponse?
                showReaction(
                    components.context,
                    current == null || !current.likedBySender,
                    reaction.reactionType,
                    components.binding.likeCount,
                    capturedThree as List<*>,
                    112
                )
                Unit
            }
            // Registers one lazy item per list element; the content-type and content lambdas both
            // capture the same list.
            2 -> {
                val items = capturedThree as List<*>
                val scope = p0 as LazyListScope
                scope.items(
                    items.size,
                    null,
                    ItemContentType(4, items),
                    ComposableBlock(
                        true, -1091073711, ItemContent(
                            items,
                            (capturedOne as Function0<*>), (capturedTwo as Function0<*>), (capturedFour as Function2<*, *, *>),
                            0
                        )
                    )
                )
                Unit
            }
            // Same as variant 2, but item keys come from ListItemSelector, and each item renders
            // attachments with the captured state, context and image options.
            3 -> {
                val items = capturedThree as List<*>
                val scope = p0 as LazyListScope
                scope.items(
                    items.size,
                    null,
                    ListItemSelector(ItemKeys, items, 1),
                    ComposableBlock(
                        true, -632812321, ItemContent(
                            items,
                            (capturedOne as AttachmentsState),
                            (capturedTwo as Context),
                            (capturedFour as ImageOptions),
                            1
                        )
                    )
                )
                Unit
            }
            // p0 is the permission result; the URI is stored in the state before launching so the
            // state holds it when the launcher's result arrives.
            4 -> {
                if (p0 as Boolean) {
                    (capturedOne as MutableState<Uri?>).value = (capturedTwo as Function0<Uri?>).invoke()
                    val uri: Uri? = (capturedOne as MutableState<Uri?>).value
                    // A null URI from the provider means nothing is launched.
                    if (uri != null) {
                        (capturedThree as ActivityResultLauncher<Uri>).launch(uri)
                    }
                } else {
                    // Without the permission only a toast is shown, and the URI state is left
                    // unchanged.
                    Toast.makeText((capturedFour as Context), "Required permissions are not granted", 0.toInt()).show()
                }
                Unit
            }
            // Runs on the given SQLite connection, writes the permissions and data columns as JSON
            // for one id, and returns the number of changed rows.
            5 -> {
                val dao = capturedOne as TimelineItemDaoImpl
                val permissions = capturedFour as PermissionsResponse?
                val data = capturedThree as TimelineItemData?
                val id = capturedTwo as String
                val connection = p0 as SQLiteConnection
                // Parameter indexes are 1-based and follow the placeholder order: permissions,
                // data, id.
                val statement = connection.prepare("UPDATE timelineItems SET permissions = ?, data = ? WHERE id = ?")
                try {
                    val permissionsJson: String? = dao.converters.permissionsToJson(permissions)
                    // A null JSON result is stored as SQL NULL rather than as text.
                    if (permissionsJson == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, permissionsJson)
                    }
                    // The converter is skipped for null data, so the column is set to NULL.
                    val dataJson: String? = if (data != null) dao.converters.itemDataToJson(data) else null
                    if (dataJson == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, dataJson)
                    }
                    statement.bindText(3, id)
                    statement.step()
                    // The value of the try block is the branch result, so the caller receives this
                    // row count.
                    getTotalChangedRows(connection)
                } finally {
                    // The statement is closed even when binding or stepping throws.
                    statement.close()
                }
            }
            // Forwards the reaction type, or "LIKE" when it is absent, to the holder's listener
            // and then redraws the counter.
            6 -> {
                val reaction = p0 as Reaction
                val listener = (capturedOne as CommentViewHolder).listener as OnToggleLikeComment
                listener.onToggleLike((capturedTwo as CommentItem), reaction.reactionType ?: "LIKE")
                showReaction(
                    (capturedFour as TextView).context,
                    (capturedTwo as CommentItem).comment.likeCount
                        ?.likedBySender ?: false,
                    reaction.reactionType,
                    (capturedFour as TextView),
                    (capturedThree as List<*>),
                    48
                )
                Unit
            }
            // Inserts senders first, then comments, then the attachments for each key.
            7 -> {
                val store = capturedOne as CommentsStore
                val comments = capturedTwo as ArrayList<*>
                val senders = capturedFour as ArrayList<*>
                val attachments = capturedThree as LinkedHashMap<String, List<*>>
                store.senders.insertAll(senders)
                store.comments.insertAll(comments)
                for (key: String in attachments.keys) {
                    val value: List<*>? = attachments[key]
                    // Keys whose mapped list is null are skipped.
                    if (value != null) {
                        store.attachments.insertAll(value)
                    }
                }
                Unit
            }
            8 -> {
                // p0 is the total message count used to bound the offset.
                val msgCount: Long = p0 as Long
                // Zero unread messages takes a separate path that does not query messages.
                if ((capturedOne as UnreadCounter).unreadCount == 0.toLong()) {
                    cd.h_2.g("")
                } else {
                    // Offset is the smaller of the unread count and the message count, minus one.
                    ((capturedThree as MessageRepository).messageDao as MessageDao).observeMessages(
                        (if ((capturedOne as UnreadCounter).unreadCount
                                > msgCount) msgCount else (capturedOne as UnreadCounter).unreadCount) - 1.toLong(),
                        (capturedTwo as String),
                        (capturedFour as String)
                    )
                }
            }
            // Sets the captured flag before the call, so the caller can tell the callback ran.
            9 -> {
                (capturedOne as Ref.BooleanRef).element = true
                (capturedTwo as p4.e_2).a((capturedFour as NavDestination), (capturedThree as Bundle?), p0 as NavBackStackEntry, emptyList())
                Unit
            }
            // Starts the reaction toggle in the view model's coroutine and redraws the counter
            // right away from the item's current liked state.
            10 -> {
                val holder = capturedOne as TimelinePostViewHolder
                val timelineItem = capturedTwo as TimelineItem
                val reaction = p0 as Reaction
                val emojiTekst: String = reaction.reactionType ?: "LIKE"
                val viewModel = (holder.listener as TimelineFragment).viewModel
                viewModel.launch {
                    viewModel.toggleReaction(timelineItem, emojiTekst)
                }
                showReaction(
                    holder.contentView.context,
                    timelineItem.content.likeCount
                        ?.likedBySender == true, reaction.reactionType,
                    (capturedFour as TextView),
                    (capturedThree as List<*>),
                    112
                )
                Unit
            }
            // Toggles the reaction on the entry shown in the details activity; when no entry
            // holder exists, only the counter is redrawn.
            11 -> {
                val activity = capturedOne as TimelineDetailsActivity
                val components = capturedTwo as SocialComponents2
                val fragment = capturedFour as CommentsFragment
                val reaction = p0 as Reaction
                val holder = activity.entryHolder
                if (holder != null) {
                    val entry = holder.entry
                    val viewModel = activity.viewModel
                    val targetType = entry.targetType
                    val realTargetId = entry.realTargetId
                    val userId = fragment.sharedPrefsStorage.currentUserId()
                    val current = activity.viewModel.likeCount.value as LikeCountResponse?
                    val like = current == null || !current.likedBySender
                    viewModel.toggleLike(targetType, realTargetId, userId, like, entry.referenceId, reaction.reactionType ?: "LIKE", entry)
                }
                // The counter state is read after the toggle call, not taken from the like value
                // above.
                val response = activity.viewModel.likeCount.value as LikeCountResponse?
                showReaction(
                    components.context,
                    response == null || !response.likedBySender,
                    reaction.reactionType,
                    components.binding.likeCount,
                    capturedThree as List<*>,
                    112
                )
                Unit
            }
            // Each call replaces the compose view's whole content with a header built from the new
            // ReactionsState.
            12 -> {
                (capturedOne as ComposeItemBinding).composeView.setContent(
                    ComposableBlock(
                            true, 71807402, HeaderContent(
                                (capturedTwo as DetailsHeaderState),
                                (capturedFour as TimelineEntry),
                                (capturedThree as DetailsHeaderActions),
                                p0 as ReactionsState, 6
                            )
                        )
                )
                Unit
            }
            // Reads from the channel into the buffer and stores the byte count in the shared
            // IntRef; per ReadableByteChannel this count is -1 at end of stream.
            13 -> {
                val readCount = capturedOne as Ref.IntRef
                val channel = capturedTwo as ReadableByteChannel
                val request = capturedFour as HttpRequestData
                val context = capturedThree as CoroutineContext
                val buffer = p0 as ByteBuffer
                val read: Int = try {
                    channel.read(buffer)
                } catch (cause: Throwable) {
                    // Prefer the job's cancellation cause over the read failure.
                    val cancellation = runCatching { context.job.getCancellationException() }.getOrNull()
                    val error = cancellation ?: cause
                    // A Java socket timeout is wrapped in Ktor's SocketTimeoutException so the
                    // request is attached to the error.
                    throw if (error is SocketTimeoutException) io.ktor.client.plugins.SocketTimeoutException(request, error) else error
                }
                readCount.element = read
                Unit
            }
            // Returns a new GIF message view whose avatar clicks go to the view model and whose
            // preview clicks go to the fragment.
            14 -> {
                GifMessageView(
                    (capturedFour as Context),
                    (capturedOne as ChatViewModel)::onAvatarClicked, (capturedTwo as ChatFragment)::showGifPreview,
                    (capturedThree as AvatarImageLoader)
                )
            }
            else -> {
                // The fallback builds a link message view and also attaches its content binding.
                val view = LinkMessageView(
                    (capturedFour as Context),
                    (capturedOne as ChatViewModel)::onAvatarClicked, (capturedTwo as LinkHandler)::onLinkClicked,
                    (capturedThree as AvatarImageLoader)
                )
                // attachToRoot is true, so the inflated content is added directly to the message
                // bubble.
                view.binding = LinkMessageContentBinding.inflate(
                    (LayoutInflater.from((capturedFour as Context))),
                    view.messageBubble, true
                )
                view.link = ""
                view
            }
        }
    }
}
