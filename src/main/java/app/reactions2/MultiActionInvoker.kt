/*
 * Implements a no-argument function whose body is picked by actionId and which works on a target
 * and an argument captured at construction. Each branch casts both values to the types it expects,
 * so the creator must pair them with the id. The second constructor fixes the pairing for timeline
 * actions, with the holder as target and a possibly null item as argument. Most branches act for
 * their side effects and return Unit. Branch 10 returns null when nothing was shown, branch 14
 * returns a value taken from the call it starts, and the fallback branch returns a menu stream, or
 * null when no message is selected.
 */
package app.reactions2

import app.bookmarks.BookmarkHost
import app.channel.MenuOption
import app.channel.MessageMenu
import app.channel.MessageMenuAction
import app.channel.MessageMenuMapper
import app.chat.MessageSelection
import app.core.Snackbars
import app.data.MessageEntity
import app.data.TimelineItem
import app.dialogs.LinkDialog
import app.http.BodyWriter
import app.io.Closeables
import app.linklist.LinksViewModel
import app.linklist.ToggleLinkTask
import app.links.LinkItem
import app.model.Bookmark
import app.model.LinkAttachment
import app.sheets.MenuCallback
import app.stream.StreamConnection
import app.transfer.BodyWriteTask
import app.wiki.WikiArticleFragment
import com.quaranix.messenger.android.feature.apps.form.FormAppFragment
import com.quaranix.messenger.android.feature.bookmark.SavedBookmarkActivity
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import com.quaranix.messenger.android.feature.home.timeline.shareitem.ShareItemActivity
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Runs one of several small actions, chosen by [actionId], on [target] and [argument]. */
class MultiActionInvoker : () -> Any? {
    val actionId: Int
    val target: Any?
    val argument: Any?

    constructor(actionId: Int, target: Any?, argument: Any?) {
        this.actionId = actionId
        this.target = target
        this.argument = argument
    }

    /**
     * Branches 6 and 7 accept the null item this constructor allows and then do nothing.
     */
    constructor(item: TimelineItem?, holder: TimelineViewHolder, actionId: Int) {
        this.actionId = actionId
        this.argument = item
        this.target = holder
    }

    override fun invoke(): Any? {
        val argument = argument
        val target = target
        when (actionId) {
            // Here the item is cast as non-null, so a null argument makes the cast fail instead of
            // being skipped.
            0 -> {
                val holder = target as PostViewHolder
                val item = argument as TimelineItem
                (holder.listener as TimelineFragment).openItem(item)
                return Unit
            }
            1 -> {
                val holder = target as PostViewHolder
                val attachment = argument as LinkAttachment
                holder.linkOpener.open(attachment.url)
                return Unit
            }
            // Branches 2 to 5 read the item from the holder's current binding, not from argument,
            // which carries the adapter whose listener is called. A holder with no item does
            // nothing.
            2 -> {
                val holder = target as AttachmentViewHolder
                val adapter = argument as TimelineAdapter
                val item = holder.item
                if (item != null) {
                    (adapter.listener as TimelineFragment).openItem(item)
                }
                return Unit
            }
            // Same lookup as branch 4, but it opens the item's actions rather than the item
            // itself.
            3 -> {
                val holder = target as ReactionViewHolder
                val adapter = argument as TimelineAdapter
                val item = holder.item
                if (item != null) {
                    (adapter.listener as TimelineFragment).openItemActions(item)
                }
                return Unit
            }
            4 -> {
                val holder = target as ReactionViewHolder
                val adapter = argument as TimelineAdapter
                val item = holder.item
                if (item != null) {
                    (adapter.listener as TimelineFragment).openItem(item)
                }
                return Unit
            }
            5 -> {
                val holder = target as PostViewHolder
                val adapter = argument as TimelineAdapter
                val item = holder.item
                if (item != null) {
                    (adapter.listener as TimelineFragment).openItem(item)
                }
                return Unit
            }
            6 -> {
                val item = argument as TimelineItem?
                val holder = target as SharedItemViewHolder
                if (item != null) {
                    (holder.listener as TimelineFragment).openItem(item)
                }
                return Unit
            }
            7 -> {
                val item = argument as TimelineItem?
                val holder = target as AttachmentViewHolder
                if (item != null) {
                    (holder.listener as TimelineFragment).openItem(item)
                }
                return Unit
            }
            // Both values are read from Ref.ObjectRef holders at the moment of invocation, so they
            // reflect whatever the owning code stored last, not what the holders had when this
            // object was built.
            8 -> {
                // Close the stream and, if one was opened, its connection
                val streamRef = target as Ref.ObjectRef<*>
                val connectionRef = argument as Ref.ObjectRef<*>
                Closeables.closeQuietly(streamRef.element as Closeable?)
                val connection = connectionRef.element as StreamConnection?
                if (connection != null) {
                    Closeables.closeQuietly(connection)
                }
                return Unit
            }
            9 -> {
                val fragment = target as CommentsFragment
                val activity = argument as TimelineDetailsActivity
                val screenHelper = fragment.getScreenHelper()
                // The target type depends only on whether the details carry an item: any item
                // gives TIMELINE_ITEM, none gives WIKI_ARTICLE. Without an item the id falls back
                // to an empty string.
                val targetType = activity.details?.item?.let { TargetTypeEnum.TIMELINE_ITEM } ?: TargetTypeEnum.WIKI_ARTICLE
                val targetId = activity.details?.item?.id ?: ""
                screenHelper.openComments(fragment, targetType, targetId)
                return Unit
            }
            10 -> {
                var result: Any? = null
                val response = target as AppResponse?
                val fragment = argument as FormAppFragment
                // The result stays null for a null response or one with no error message. It
                // becomes Unit only after a snackbar has been shown.
                if (response != null) {
                    val message = fragment.getScreenHelper().errorMessage(response)
                    if (message != null) {
                        Snackbars.show(fragment.getSnackbarView(), message, null, null, null, null, 30)
                        result = Unit
                    }
                }
                return result
            }
            11 -> {
                val activity = target as ShareItemActivity
                val dialog = argument as LinkDialog
                // The link is cleared in the view model before the dialog is dismissed.
                activity.viewModel.updateLink("")
                LinkDialog.dismiss(dialog)
                return Unit
            }
            12 -> {
                val fragment = target as CommentsFragment
                val wikiFragment = argument as WikiArticleFragment
                val screenHelper = fragment.getScreenHelper()
                // WIKI_ARTICLE is used when the article is missing or has no target type of its
                // own.
                val targetType = wikiFragment.article?.targetType ?: TargetTypeEnum.WIKI_ARTICLE
                val targetId = wikiFragment.article?.id ?: ""
                screenHelper.openComments(fragment, targetType, targetId)
                return Unit
            }
            13 -> {
                val link = target as LinkItem
                val viewModel = argument as LinksViewModel
                val linkId = link.linkId
                // A link without an id is left alone. A null isSaved counts as false, so the task
                // is given true and the link is saved.
                if (linkId != null) {
                    val saved = link.isSaved ?: false
                    val name = link.name
                    // Toggle the saved state of the link
                    androidx.lifecycle.n0_2.l(viewModel).launch(block = ToggleLinkTask(!saved, viewModel, linkId, name, null))
                }
                return Unit
            }
            14 -> {
                // The work is started in GlobalScope with the given context, so no lifecycle owner
                // cancels it.
                val context = target as CoroutineContext
                val body = argument as BodyWriter
                return io.ktor.utils.io.Y_2.i(GlobalScope, context, 2, BodyWriteTask(body, null)).i as io.ktor.utils.io.m_2
            }
            15 -> {
                // The host must in fact be a SavedBookmarkActivity, or the cast fails.
                val host = target as BookmarkHost
                val bookmark = argument as Bookmark
                (host as SavedBookmarkActivity).openBookmark(bookmark)
                return Unit
            }
            else -> {
                // Every id above 15 or below 0 lands here. With no selected message the result is
                // null.
                var result: Any? = null
                val selection = target as MessageSelection
                val menu = argument as MessageMenu
                val message = selection.selected as MessageEntity?
                if (message != null) {
                    val activity = menu.activity
                    // Seven options are built on each invocation, each bound to this menu and
                    // message through its own numeric code. The mapper takes them in an order
                    // different from their declaration, so its parameter order decides which
                    // option goes where.
                    val primaryOption = MenuOption(2131952722, 2131231125, MessageMenuAction(menu, message, 4))
                    val secondaryOption = MenuOption(2131952670, 2131231289, MessageMenuAction(menu, message, 5))
                    val callbackOption = MenuOption(2131952605, 2131231112, MenuCallback(message, 28))
                    val extraOption = MenuOption(2131952680, 2131231303, MessageMenuAction(menu, message, 0))
                    val toggleOption = MenuOption(2131952595, 2131231083, MessageMenuAction(menu, message, 1))
                    val alternateToggleOption = MenuOption(2131952733, 2131231083, MessageMenuAction(menu, message, 2))
                    // This is the only option built with a third numeric value.
                    val destructiveOption = MenuOption(2131952613, 2131231116, 2132017456, MessageMenuAction(menu, message, 3))
                    // Build the menu options for the message as its data changes
                    result = androidx.lifecycle.n0_2.m(
                        androidx.lifecycle.n0_2.m(
                            menu.messageRepository.observe(message.id),
                            MessageMenuMapper(
                                menu, message, secondaryOption, callbackOption, destructiveOption,
                                primaryOption, alternateToggleOption, toggleOption, extraOption
                            )
                        ),
                        MenuCallback(activity, 29)
                    )
                }
                return result
            }
        }
    }
}
