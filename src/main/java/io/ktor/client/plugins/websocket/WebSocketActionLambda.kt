/*
 * Bundles many unrelated callbacks into one Function1 that picks its behaviour from an integer
 * kind fixed at construction. Each instance holds two captured values that its branch casts to the
 * types it expects, and invoke casts its argument the same way. The branches cover navigation
 * setup, paging and list results, image error states, Ktor response and header handling, the wiki
 * article screen, channel scrolling, unread-message loading and audio playback. Since the kind and
 * captured values are only checked when invoke runs, a kind paired with the wrong captured types
 * fails there with a ClassCastException rather than at construction.
 */
package io.ktor.client.plugins.websocket

import app.contacts.ActionLambda
import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.paging.ItemKeyedDataSource
import androidx.paging.PagedList
import androidx.paging.toLiveData
import androidx.recyclerview.widget.RecyclerView
import attachments.AudioAttachment
import attachments.TimelineEntry
import callbacks.BindingLambda
import app.channel2.AttachmentSendViewModel
import app.channel2.AudioAttachmentViewHolder
import app.channel2.ChannelPresenter
import app.channel2.ChannelRefreshJob
import app.channel2.ScrollMode
import coil.compose.AsyncImagePainter
import coil.request.NullRequestDataException
import com.bumptech.glide.RoomTransactions
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import com.quaranix.messenger.android.feature.home.timeline.shareitem.ShareItemActivity
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.model.receive.CommentResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.NotificationTargetResponse
import com.quaranix.messenger.android.io.persistence.data.WikiArticle
import app.coroutines.CommentDaoWrapper
import common.DateFormatter
import composeui.ComposableContent
import app.websocket.ChatStatus
import app.websocket.ConnectionState
import databinding.ListFragmentBinding
import databinding.WikiListBinding
import effects.ScrollActionLambda
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.utils.HttpResponseCancelled
import io.ktor.http.Headers
import app.ui.lambdas.HeadersBuilder
import io.ktor.http.content.OutgoingContent
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.launch
import app.data.BlogInfo
import app.data.NewsItem
import app.data.TimelineItem
import app.data.UnreadCountRecord
import app.enummap.HomeNotificationsFragment
import observers.LambdaObserver
import query.QueryArgs
import repository.CommentRepository
import app.content.Resource
import app.reactions.ReactionUiUtils
import scrolling.ScrollRequest
import search.SearchFragment
import share.ShareRouteContent
import app.persistence.dao.MessageDao
import storage.RevisionCheck
import app.reactions2.TimelineFragment
import app.reactions2.BookmarkListener
import timelinedetails.TimelineDetailsFragment
import timelinedetails.TimelineReactionsFragment
import wiki.WikiArticleFragment
import app.wiki.WikiClickListener
import wiki.WikiCommentsDataSourceFactory
import wiki.WikiListFragment
import wiki.WikiObserverLambda
import wiki.WikiRunnable
import wikiapp.SearchJob
import app.wiki.WikiAppFragment

/**
 * Callers choose a kind and pass what that branch needs as capturedFirst and capturedSecond;
 * invoke never changes these, so one instance always behaves the same way.
 */
class WebSocketActionLambda(
    val kind: Int,
    val capturedFirst: Any?,
    val capturedSecond: Any?,
) : Function1<Any?, Any?> {

    /**
     * Builds a kind 22 callback. The position goes first and the presenter second, which is the
     * order branch 22 casts them in.
     */
    constructor(presenter: ChannelPresenter, position: Int?) : this(22, position, presenter)

    /**
     * Most branches return Unit. Kinds 0, 4, 5, 7, 9 and 23 return a value from the branch. Kinds
     * 4, 7, 20, 21, 22 and 24 ignore input entirely.
     */
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            // The captured Int and builder block are forwarded unchanged together with the builder
            // passed in, and this branch returns whatever that call returns.
            0 -> configureWebSocketRequest(
                capturedFirst as Int?,
                capturedSecond as HttpRequestBuilder.() -> Unit,
                input as HttpRequestBuilder,
            )
            1 -> {
                val response = capturedFirst as NotificationTargetResponse
                val fragment = capturedSecond as HomeNotificationsFragment
                val news = input as NewsItem
                // The params come from the captured response, not from the news item passed in.
                val subCommentId = response.params.subCommentId
                // This is a nullable Boolean: null when there is no subCommentId, false when it is
                // empty, and true otherwise. openNews receives all three cases as they are.
                val hasSubComment = subCommentId?.isNotEmpty()
                fragment.navigator().openNews(news, hasSubComment, response.params.id)
                Unit
            }
            2 -> {
                val dao = capturedFirst as CommentDaoWrapper
                val commentResponses = capturedSecond as List<CommentResponse>
                // The comments, attachments and senders are all built from the same response list.
                // Comments and senders therefore line up by index.
                val comments = commentResponses.map { it.toComment() }
                // The map is keyed by comment id. If two responses share an id, the later one's
                // attachments replace the earlier one's.
                val attachments = LinkedHashMap<String?, Any?>()
                for (response in commentResponses) {
                    val id = response.id
                    // A response with no attachments still gets an entry, an empty list, so each
                    // comment id ends up in the map.
                    attachments[id] = response.attachments?.map { it.toAttachment(response.id, it.id) } ?: emptyList()
                }
                // Each author-less response gets BlogInfo.UNKNOWN, so the sender list keeps the
                // same length as the comment list.
                val senders = commentResponses.map { it.author?.toSender() ?: BlogInfo.UNKNOWN }
                // All three collections are passed to a single blocking transaction on the DAO's
                // database, so they are written together rather than one by one.
                RoomTransactions.performBlocking(dao.database, false, true, ActionLambda(dao, comments, senders, attachments, 7))
                Unit
            }
            3 -> {
                val destination = capturedFirst as NavDestination
                val navController = capturedSecond as NavHostController
                val optionsBuilder = input as NavOptionsBuilder
                // The animation options are applied for every destination. Only the pop-up step
                // below depends on the destination being a graph.
                optionsBuilder.anim(ConfigLambda(18))
                if (destination is NavGraph) {
                    // Pop back to the start destination unless the current screen's parent is already in the target hierarchy.
                    val alreadyInGraph = destination.hierarchy.any { it == navController.currentDestination?.parent }
                    if (!alreadyInGraph) {
                        optionsBuilder.popUpTo(navController.graph.findStartDestination().id, ConfigLambda(19))
                    }
                }
                Unit
            }
            // This branch does no work itself. It returns a new callback of another type that
            // carries the same two captured values.
            4 -> ScrollActionLambda(6, capturedFirst, capturedSecond)
            5 -> {
                val navController = capturedFirst as NavHostController
                val owner = capturedSecond as LifecycleOwner
                // The controller is bound to the given lifecycle owner as soon as the effect runs.
                navController.setLifecycleOwner(owner)
                (input as DisposableEffectScope).onDispose { }
            }
            6 -> {
                val callback = capturedFirst as ItemKeyedDataSource.LoadCallback<Any?>
                val repository = capturedSecond as CommentRepository
                // A null list means the load failed. In that case the callback never receives a
                // result and only the repository is told about the failure.
                val list = input as List<Any?>?
                if (list != null) {
                    callback.onResult(list)
                } else {
                    repository.onLoadFailed()
                }
                Unit
            }
            7 -> {
                val repository = capturedFirst as CommentRepository
                val args = capturedSecond as QueryArgs
                // The offset and limit come from the captured query args. Whatever the repository
                // returns becomes this branch's result.
                repository.loadComments(args.offset, args.limit)
            }
            8 -> {
                val fragment = capturedFirst as TimelineFragment
                val entry = capturedSecond as TimelineEntry
                // When input is true, the entry's reaction URL is opened if it has one. When it is
                // false, the fragment's failure handler runs instead.
                val opened = input as Boolean
                if (opened) {
                    val navigator = fragment.navigator()
                    val url = entry.item.reaction?.reference?.url
                    if (url != null) {
                        navigator.openUrl(url)
                    }
                } else {
                    fragment.onOpenFailed()
                }
                // Afterwards every observer of openResult tied to this fragment is removed, so a
                // later value does not trigger this again.
                fragment.viewModel().openResult.removeObservers(fragment)
                Unit
            }
            9 -> {
                // If a replacement painter is null, the original error state is kept. States other
                // than Error pass through unchanged.
                val fallback = capturedFirst as Painter?
                val error = capturedSecond as Painter?
                var state = input as AsyncImagePainter.State
                // Null request data shows the fallback painter, any other failure the error painter.
                if (state is AsyncImagePainter.State.Error) {
                    val result = state.result
                    if (result.throwable is NullRequestDataException) {
                        if (fallback != null) {
                            // The new Error state keeps the original result, so the throwable is
                            // still available to later code.
                            state = AsyncImagePainter.State.Error(fallback, result)
                        }
                    } else if (error != null) {
                        state = AsyncImagePainter.State.Error(error, result)
                    }
                }
                state
            }
            10 -> {
                val activity = capturedFirst as TimelineDetailsActivity
                val fragment = capturedSecond as CommentsFragment
                val response = input as LikeCountResponse?
                if (response != null) {
                    // The like count is written to the comments fragment found by id in the
                    // activity, and also to the captured fragment's reaction bar below.
                    val commentsFragment = activity.supportFragmentManager.findFragmentById(2131362158) as CommentsFragment
                    val count = response.count
                    commentsFragment.viewBinding().reactionBar.setLikeCount(count)
                    // The captured fragment also gets the sender's own reaction and the available
                    // reactions, which the looked-up fragment does not receive.
                    fragment.viewBinding().reactionBar.setReaction(
                        response.likedBySender,
                        response.senderReaction,
                        fragment.viewModel().reactions(),
                    )
                    fragment.viewBinding().reactionBar.setLikeCount(response.count)
                }
                Unit
            }
            11 -> {
                val fragment = capturedFirst as TimelineDetailsFragment
                val timeline = capturedSecond as TimelineItem
                // Each position is forwarded to a coroutine on the view model's scope, so this
                // callback returns before that work finishes.
                val position = input as Int
                val viewModel = fragment.viewModel()
                viewModel.scope.launch(block = BookmarkListener(viewModel, timeline, position))
                Unit
            }
            12 -> {
                val fragment = capturedFirst as TimelineReactionsFragment
                val timeline = capturedSecond as TimelineItem
                // Works the same way as kind 11, but takes the view model from the reactions
                // fragment.
                val position = input as Int
                val viewModel = fragment.viewModel()
                viewModel.scope.launch(block = BookmarkListener(viewModel, timeline, position))
                Unit
            }
            13 -> {
                val emptyView = (capturedFirst as ListFragmentBinding).emptyView
                val fragment = capturedSecond as SearchFragment
                val list = input as List<*>
                // The empty view only reflects whether the list is empty. The list is given to the
                // adapter either way, so an empty result also clears the shown items.
                if (list.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                } else {
                    emptyView.visibility = View.GONE
                }
                fragment.adapter.submitItems(list)
                Unit
            }
            14 -> {
                val activity = capturedFirst as ShareItemActivity
                val navController = capturedSecond as NavHostController
                val graphBuilder = input as NavGraphBuilder
                // The two routes differ only in the first ShareRouteContent argument, 0 or 1, and
                // each shares the same activity and controller.
                val shareMessageContent = ShareRouteContent(0, activity, navController)
                ReactionUiUtils.composable(graphBuilder, "share_message", ComposableContent(true, 1915556458, shareMessageContent))
                val selectTargetContent = ShareRouteContent(1, activity, navController)
                ReactionUiUtils.composable(graphBuilder, "select_target", ComposableContent(true, -2018746669, selectTargetContent))
                Unit
            }
            15 -> {
                val viewModel = capturedFirst as WikiAppFragment
                val fieldId = capturedSecond as String
                val term = input as String
                // The term is stored before the search starts, so the screen shows the new term
                // even while the search is running.
                viewModel.searchTerm.value = term
                // Every call starts a new search coroutine with offset argument 0 and the captured
                // field id. Earlier searches are not cancelled here.
                viewModel.viewModelScope.launch(block = SearchJob(viewModel, term, 0, true, fieldId))
                Unit
            }
            16 -> {
                val client = capturedFirst as HttpClient
                val response = capturedSecond as HttpResponse
                val cause = input as Throwable?
                if (cause != null) {
                    // The cancellation event is raised only when a cause is passed in. A null
                    // cause does nothing.
                    client.monitor.raise(HttpResponseCancelled, response)
                }
                Unit
            }
            17 -> {
                val headers = capturedFirst as Headers
                val content = capturedSecond as OutgoingContent
                val builder = input as HeadersBuilder
                // The captured headers are appended first and the content's own headers second, so
                // both sets end up in the builder.
                builder.appendAll(headers)
                builder.appendAll(content.headers)
                Unit
            }
            18 -> {
                val fragment = capturedFirst as WikiListFragment
                val listBinding = capturedSecond as WikiListBinding
                val pagedList = input as PagedList<*>?
                if (!pagedList!!.isEmpty()) {
                    fragment.adapter.submitList(pagedList)
                    val binding = fragment.binding
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.GONE
                    binding.loadingView.visibility = View.GONE
                } else {
                    val binding = fragment.binding
                    binding.recyclerView.visibility = View.GONE
                    binding.emptyView.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.GONE
                }
                // Whatever the result, the swipe-refresh spinner is stopped once data arrives.
                val layout = listBinding.swipeRefresh
                if (layout.isRefreshing) {
                    layout.isRefreshing = false
                }
                Unit
            }
            19 -> {
                val fragment = capturedFirst as WikiArticleFragment
                val openComments = capturedSecond as Boolean?
                val pair = input as Pair<*, *>
                val first = pair.first as Resource<*>?
                val second = pair.second as Resource<*>?
                val noArticle = (second?.data() as WikiArticle?) == null
                val hasAuthor = (second?.data() as WikiArticle?)?.author != null
                val binding = fragment.binding()
                // The error view depends only on the article resource's error, so it can show
                // together with content that is already loaded.
                val hasError = second?.error != null
                binding.errorView.visibility = if (hasError) View.VISIBLE else View.GONE
                binding.contentView.visibility = if (noArticle) View.GONE else View.VISIBLE
                binding.authorContainer.visibility = if (!noArticle && hasAuthor) View.VISIBLE else View.GONE
                binding.headerView.visibility = if (noArticle) View.GONE else View.VISIBLE
                binding.bodyView.visibility = if (noArticle) View.GONE else View.VISIBLE
                // The app is stored on the fragment on every update, even before the one-time
                // setup below has run.
                val app = first?.data() as AppResponse?
                fragment.app = app
                // The article screen is set up only once, after both the app and the article have arrived.
                if (!fragment.articleLoaded && app != null && second != null) {
                    val article = second.data() as WikiArticle?
                    if (article != null) {
                        // The flag is set before any observers are registered, so later pair
                        // updates only refresh the visibilities above and never register them
                        // twice.
                        fragment.articleLoaded = true
                        fragment.article = article
                        fragment.viewModel().articleState.observe(
                            fragment.viewLifecycleOwner,
                            LambdaObserver(27, WikiObserverLambda(fragment, 4)),
                        )
                        val headerBinding = fragment.binding()
                        val shownArticle = fragment.article
                        if (shownArticle != null) {
                            val modified = shownArticle.modified
                            // A missing modified date leaves the text empty instead of formatted.
                            val modifiedText = if (modified != null) {
                                DateFormatter.format(modified, fragment.resources)
                            } else {
                                null
                            }
                            headerBinding.modifiedText.text = modifiedText ?: ""
                            headerBinding.titleText.text = shownArticle.title
                        }
                        if (fragment.article?.author == null) {
                            fragment.binding().authorContainer.visibility = View.GONE
                        } else {
                            val typeName = fragment.article?.author?.typeName
                            // Only "user", "page" and "workspace" load an avatar. Any other author
                            // type gets no avatar but still keeps the click listener set below.
                            when (typeName) {
                                "user" -> {
                                    val author = fragment.article?.author
                                    if (author != null) {
                                        val authorBinding = fragment.binding()
                                        val imageLoader = fragment.imageLoader
                                        // For "user" the avatar, initials, color and name come
                                        // from the article's author. The badge is hidden and the
                                        // author's presence is then observed.
                                        val avatar = author.imageUrls.avatar
                                        val initials = author.displayNameInitials
                                        val color = author.color
                                        val avatarBinding = authorBinding.authorAvatar
                                        imageLoader.loadAvatar(avatar, initials, color, avatarBinding.image, avatarBinding.initials)
                                        authorBinding.authorBadge.visibility = View.GONE
                                        authorBinding.authorName.text = author.displayName
                                        fragment.viewModel().authorPresence.observe(
                                            fragment.viewLifecycleOwner,
                                            LambdaObserver(27, BindingLambda(authorBinding, 20)),
                                        )
                                    }
                                }
                                "page", "workspace" -> {
                                    val senderBinding = fragment.binding()
                                    val imageLoader = fragment.imageLoader
                                    // For "page" and "workspace" the avatar comes from the
                                    // fragment's sender, not the article author. Every value is
                                    // nullable here, and the badge shows only when hasBadge is
                                    // true.
                                    val avatar = fragment.sender?.imageUrls?.avatar
                                    val sender = fragment.sender
                                    val initials = sender?.displayNameInitials
                                    val color = sender?.color
                                    val avatarBinding = senderBinding.authorAvatar
                                    imageLoader.loadAvatar(avatar, initials, color, avatarBinding.image, avatarBinding.initials)
                                    val badge = senderBinding.authorBadge
                                    badge.visibility = if (fragment.sender?.hasBadge == true) View.VISIBLE else View.GONE
                                    fragment.viewModel().senderPresence.observe(
                                        fragment.viewLifecycleOwner,
                                        LambdaObserver(27, BindingLambda(badge, 19)),
                                    )
                                }
                            }
                            fragment.binding().authorContainer.setOnClickListener(WikiClickListener(fragment, 3))
                        }
                        fragment.showArticle(article)
                        val viewModel = fragment.viewModel()
                        val senderId = article.senderId ?: ""
                        val appId = article.appId
                        val id = article.id
                        val repository = viewModel.repository
                        // The paged comment list is built from the article's app id, sender id and
                        // id, and is observed for the lifetime of the fragment's view.
                        val dataSourceFactory = WikiCommentsDataSourceFactory(repository, appId, senderId, id, true)
                        dataSourceFactory.toLiveData(repository.pagingConfig).observe(
                            fragment.viewLifecycleOwner,
                            LambdaObserver(27, WikiObserverLambda(fragment, 5)),
                        )
                        // If the comments child fragment is missing, its setup and the comment
                        // refresh are skipped.
                        val commentsFragment = fragment.childFragmentManager.findFragmentById(2131362158) as CommentsFragment?
                        if (commentsFragment != null) {
                            commentsFragment.setArticle(article)
                            fragment.refreshComments()
                            commentsFragment.viewBinding().reactionBar.binding.reactionButton.visibility =
                                if (commentsFragment.settings().reactionsEnabled()) View.VISIBLE else View.GONE
                        }
                        // Comments open automatically only when this was requested and the article
                        // permits commenting. A null permissions object counts as not permitted.
                        if (openComments == true) {
                            val permissions = article.permissions
                            if (permissions?.comment == true) {
                                val mainCommentId = fragment.arguments?.getString("mainCommentId")
                                fragment.navigator().openComments(mainCommentId, false, true)
                            }
                        }
                        // A delayed task is posted to the scroll view to run 100 ms after the
                        // setup.
                        fragment.binding().scrollView.postDelayed(WikiRunnable(fragment, 0), 100L)
                        val revisionNumber = article.revisionNumber
                        val articleAppId = article.appId
                        // The revision observer receives the revision number and app id as they
                        // were at setup time, not any later values.
                        fragment.viewModel().revisions.observe(
                            fragment.viewLifecycleOwner,
                            LambdaObserver(27, RevisionCheck(fragment, revisionNumber, articleAppId)),
                        )
                        fragment.viewModel().events.observe(
                            fragment.viewLifecycleOwner,
                            LambdaObserver(27, WikiObserverLambda(fragment, 6)),
                        )
                    }
                }
                Unit
            }
            20 -> {
                val pagedList = capturedFirst as PagedList<*>
                val request = capturedSecond as ScrollRequest
                // The list must be non-empty and the request must be in first-position mode before
                // the target is scrolled to position 0.
                if (pagedList.size > 0 && request.mode as app.channel2.ScrollMode == app.channel2.ScrollMode.SCROLL_TO_FIRST_POSITION) {
                    (request.target as RecyclerView).scrollToPosition(0)
                }
                Unit
            }
            21 -> {
                val pagedList = capturedFirst as PagedList<*>
                val presenter = capturedSecond as ChannelPresenter
                // The presenter only scrolls to position 0 when the list has items and it is in
                // last-message mode.
                if (pagedList.size > 0 && presenter.scrollMode == ScrollMode.SCROLL_TO_LAST_MESSAGE) {
                    presenter.scrollTo(0)
                }
                Unit
            }
            22 -> {
                val presenter = capturedSecond as ChannelPresenter
                var position = capturedFirst as Int
                // Only first-unread mode causes a scroll. Any other mode leaves the presenter
                // unchanged.
                if (presenter.scrollMode == ScrollMode.SCROLL_TO_FIRST_UNREAD_MESSAGE) {
                    // A negative position is clamped to zero; for example, -1 scrolls to 0.
                    if (position < 0) {
                        position = 0
                    }
                    presenter.scrollTo(position)
                    // After one unread scroll the mode changes to last-message, so a second call
                    // does nothing until something sets the mode back.
                    presenter.scrollMode = ScrollMode.SCROLL_TO_LAST_MESSAGE
                }
                Unit
            }
            23 -> {
                val record = capturedFirst as UnreadCountRecord
                val viewModel = capturedSecond as AttachmentSendViewModel
                val messageCount = input as Long
                // When there are no unread messages, an immediate Single is returned and the
                // repository is not queried.
                val unreadCount = record.unreadCount
                if (unreadCount == 0L) {
                    Single.just("")
                } else {
                    val repository = viewModel.messageRepository
                    val channelId = viewModel.channelId
                    val contactId = viewModel.session.contactId()
                    // Start at the oldest unread message, capped by the number of messages available.
                    val offset = if (unreadCount > messageCount) messageCount - 1L else unreadCount - 1L
                    (repository.dao as MessageDao).loadMessages(offset, channelId, contactId)
                }
            }
            24 -> {
                val viewModel = capturedFirst as AttachmentSendViewModel
                val text = capturedSecond as String
                // Loading is turned off before the refresh coroutine starts, not when it finishes.
                viewModel.loading.value = false
                viewModel.launch(block = ChannelRefreshJob(viewModel, text))
                Unit
            }
            else -> {
                // Every kind not listed above, including negative values, ends up here.
                val viewHolder = capturedFirst as AudioAttachmentViewHolder
                val attachment = capturedSecond as AudioAttachment
                val status = input as ChatStatus
                // Playback of this attachment stops only on IDLE or ENDED. Any other status leaves
                // it playing.
                if (status == ConnectionState.IDLE || status == ConnectionState.ENDED) {
                    viewHolder.stopPlayback(attachment.id)
                }
                Unit
            }
        }
    }
}
