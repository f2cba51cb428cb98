/*
 * Packs many unrelated small actions behind one no-argument function. The constructor captures a
 * kind number and two values, and invoke casts those values to the types that kind expects and
 * runs its branch. Kinds 1, 2, 3, 4, 7, 8, 10, 11 and 12 return a result; every other branch
 * returns Unit. Kind 25 creates a kind-26 instance and hands it to bg.c_2.c. Any kind without its
 * own branch, such as 9 or 18, falls to the last branch, and a caller must pair each kind with
 * values of the cast types or the casts throw.
 */
package app.dispatch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import Cc.W_2
import app.article.ArticleDetails
import app.bridge.BridgeHolder
import app.camera.ListAdapterBase
import app.comments.CommentsInteractor
import app.data.Attachment
import app.data.BookmarkItem
import app.databinding.ChannelListViewBinding
import app.databinding.StoryHeaderBinding
import app.databinding.TimelineHeaderBinding
import app.drafts.DraftItem
import app.drafts.DraftViewHolder
import app.page.PageListAdapter
import app.feed.FeedItem
import app.form2.TimelineCreateViewModel
import app.model.response.KudosCategory
import app.model.response.KudosCategoryImage
import app.model.response.RecentlyViewedItem
import login.BaseFragment
import app.reactions2.BookmarkListener
import app.reactions.ItemReactionHolder
import app.reactions2.TimelineFragment
import app.serialization.Participant
import app.persistence.schema.ItemReaction
import app.topics.TopicEntry
import app.topics.TopicItem
import app.widgets.ChannelListAdapter
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.JsonNamesMapKt
import com.quaranix.messenger.android.feature.home.news.CommentsFragment
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.views.StoryHeaderView
import com.quaranix.messenger.android.views.TimelineHeaderView
import java.io.IOException
import kotlin.jvm.internal.Ref

// Runs one of several small callbacks, chosen by kind, on the two captured values.
class SwitchedLambda(val kind: Int, val p1: Any?, val p2: Any?) : () -> Any? {
    override operator fun invoke(): Any? = when (kind) {
        1 -> {
            val callback = p1 as () -> Any?
            val adapter = p2 as ListAdapterBase<*>
            // Runs the callback first and then returns adapter.lastResult, so the value read is
            // the one after the callback ran.
            callback.invoke()
            adapter.lastResult
        }
        2 -> {
            val segments = p1 as ArrayList<*>
            val url = p2 as W_2
            var path = ""
            // An empty segment list gives "" without reading the URL.
            if (!segments.isEmpty()) {
                // the path runs from the first '/' after "scheme://" up to '?' or '#'
                val urlString = url.L
                // The search starts at the length of url.S.e plus 3; if there is no '/' from there
                // on, the result stays empty.
                val pathStart = urlString.indexOf('/', url.S.e.length + 3)
                if (pathStart != -1) {
                    // Cuts at the first '?' or '#' after the '/', or otherwise takes the rest of
                    // the string; a tail of "/a/b?x=1#top" gives "/a/b".
                    val pathEnd = url.L.indexOfAny(charArrayOf('?', '#'), pathStart)
                    path = if (pathEnd == -1) {
                        urlString.substring(pathStart)
                    } else {
                        urlString.substring(pathStart, pathEnd)
                    }
                }
            }
            path
        }
        // Inflates with attachToParent true, so the layout is added to the given view and the
        // binding is returned; kinds 4 and 7 do the same for their views.
        3 -> StoryHeaderBinding.inflate(LayoutInflater.from(p1 as Context), p2 as StoryHeaderView, true)
        4 -> TimelineHeaderBinding.inflate(LayoutInflater.from(p1 as Context), p2 as TimelineHeaderView, true)
        5 -> {
            // Only an explicit true runs the callback; false and null skip it.
            val visible = p1 as Boolean?
            val callback = p2 as () -> Any?
            if (visible == true) {
                callback.invoke()
            }
            Unit
        }
        6 -> {
            val holder = p1 as DraftViewHolder
            val adapter = p2 as PageListAdapter
            // A holder with no bound draft ignores the click; otherwise the adapter's listener
            // receives the draft id.
            val draft = holder.item as DraftItem?
            if (draft != null) {
                adapter.listener.onDraftClick(draft.draftId)
            }
            Unit
        }
        7 -> ChannelListViewBinding.inflate(LayoutInflater.from(p1 as Context), p2 as ChannelListAdapter, true)
        // Kinds 8 and 10 to 12 forward to serializer helpers and return their results; kind 10
        // takes the serializer first and the name second.
        8 -> SealedClassSerializer.c(p1 as String, p2 as SealedClassSerializer<*>)
        10 -> EnumSerializer.a(p1 as EnumSerializer<*>, p2 as String)
        11 -> ObjectSerializer.b(p1 as String, p2 as ObjectSerializer<*>)
        12 -> JsonNamesMapKt.a(p1 as SerialDescriptor, p2 as Json)
        13 -> {
            (p1 as (Any?) -> Any?).invoke((p2 as Attachment).entity)
            Unit
        }
        14 -> {
            (p1 as (Any?) -> Any?).invoke((p2 as Participant).id)
            Unit
        }
        15 -> {
            (p1 as (Any?) -> Any?).invoke((p2 as TopicItem as TopicEntry).topic)
            Unit
        }
        16 -> {
            (p1 as (Any?) -> Any?).invoke(p2 as RecentlyViewedItem)
            Unit
        }
        17 -> {
            (p1 as (Any?) -> Any?).invoke(p2 as String)
            Unit
        }
        19 -> {
            val holder = p1 as BridgeHolder
            val interactor = p2 as CommentsInteractor
            // Creates the bridge only on the first call for a given holder; later calls keep the
            // existing one.
            if (holder.internalBridge == null) {
                holder.internalBridge = holder.create(interactor)
            }
            Unit
        }
        20 -> {
            (p1 as (Any?) -> Any?).invoke(p2 as FeedItem)
            Unit
        }
        21 -> {
            val viewModel = p1 as TimelineCreateViewModel
            val id = p2 as String
            // Builds a theme from just the id with a fresh KudosCategoryImage, whereas kind 22
            // sets a ready-made category.
            viewModel.selectedTheme.value = KudosCategory(id, KudosCategoryImage())
            Unit
        }
        22 -> {
            val viewModel = p1 as TimelineCreateViewModel
            val theme = p2 as KudosCategory
            viewModel.selectedTheme.value = theme
            Unit
        }
        23 -> {
            (p1 as BookmarkListener).onBookmark(p2 as BookmarkItem)
            Unit
        }
        24 -> {
            val connection = p1 as fg.p_2
            val stream = p2 as fg.x_2
            try {
                // An IOException from connection.e.b is passed to ig.e_2.a_2.j with a message
                // naming connection.D, and then to stream.c with PROTOCOL_ERROR; a second
                // IOException from that call is dropped.
                connection.e.b(stream)
            } catch (e: IOException) {
                ig.e_2.a_2.j(4, "Http2Connection.Listener failure for " + connection.D, e)
                try {
                    stream.c(fg.a.PROTOCOL_ERROR, e)
                } catch (ignore: IOException) {
                }
            }
            Unit
        }
        25 -> {
            val reader = p1 as B6.p_2
            val settings = p2 as fg.B_2
            val newPeerSettings = Ref.ObjectRef<fg.B_2>()
            val connection = reader.D as fg.p_2
            var delta = 0L
            var streamsToNotify: Array<fg.x_2>? = null
            // merge the new settings into the peer settings and acknowledge them
            synchronized(connection.A0_3) {
                synchronized(connection) {
                    val previousPeerSettings = connection.v0
                    val merged = fg.B_2()
                    // Applies the previous peer settings first and the new ones second into a
                    // fresh fg.B_2, which then replaces connection.v0.
                    merged.b(previousPeerSettings)
                    merged.b(settings)
                    newPeerSettings.element = merged
                    // Delta is the change in a() across the merge. For example, 100 before and 150
                    // after gives 50, which is later added to each collected stream's e.
                    delta = merged.a().toLong() - previousPeerSettings.a()
                    // Streams are collected only when delta is non-zero and the map i is
                    // non-empty; otherwise no stream is touched.
                    if (delta != 0L && !connection.i.isEmpty()) {
                        streamsToNotify = connection.i.values.toTypedArray()
                    }
                    connection.v0 = newPeerSettings.element
                    // Hands bg.c_2.c a kind-26 action, labelled with connection.D plus "
                    // onSettings", that gives the merged settings to connection.e.a; the ObjectRef
                    // already holds those settings.
                    bg.c_2.c(connection.Y, connection.D + " onSettings", 0L, SwitchedLambda(26, connection, newPeerSettings), 6)
                }
                try {
                    // If A0_3.g fails, connection.g is called with PROTOCOL_ERROR as both codes.
                    connection.A0_3.g(newPeerSettings.element)
                } catch (e: IOException) {
                    val code = fg.a.PROTOCOL_ERROR
                    connection.g(code, code, e)
                }
            }
            // open streams take over the change of the initial window size
            val streams = streamsToNotify
            if (streams != null) {
                for (stream in streams) {
                    synchronized(stream) {
                        stream.e += delta
                        // Threads waiting on a stream's monitor are woken only when delta is
                        // positive; a negative delta just lowers e.
                        if (delta > 0L) {
                            (stream as java.lang.Object).notifyAll()
                        }
                    }
                }
            }
            Unit
        }
        26 -> {
            val connection = p1 as fg.p_2
            val newPeerSettings = p2 as Ref.ObjectRef<*>
            connection.e.a(connection, newPeerSettings.element as fg.B_2)
            Unit
        }
        27 -> {
            val fragment: BaseFragment = p1 as CommentsFragment
            val details = p2 as ArticleDetails
            val navigator = fragment.navigator()
            val article = details.article
            // An article with a blog targets BLOG_ARTICLE with the blog's id. With no blog, or no
            // article at all, it targets WIKI_ARTICLE with an empty id.
            val targetType = article?.blog?.let { TargetTypeEnum.BLOG_ARTICLE } ?: TargetTypeEnum.WIKI_ARTICLE
            val targetId = article?.blog?.id ?: ""
            navigator.navigateToDetails(fragment, targetType, targetId)
            Unit
        }
        28 -> {
            (p1 as n4.p_2).e(p2 as m4.e_2, false)
            Unit
        }
        else -> {
            // Reached for every kind without its own branch. It opens the details of the
            // reaction's feed item from the holder's TimelineFragment, using the item's target
            // type and real target id.
            val holder = p1 as ItemReactionHolder
            val timelineItem = p2 as ItemReaction
            val fragment: BaseFragment = holder.fragment as TimelineFragment
            val navigator = fragment.navigator()
            val targetType = timelineItem.feedItem.targetType
            val realTargetId = timelineItem.feedItem.realTargetId
            navigator.navigateToDetails(fragment, targetType, realTargetId)
            Unit
        }
    }
}
