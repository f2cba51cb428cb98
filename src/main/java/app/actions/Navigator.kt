/*
 * Turns the app's navigation requests into activity launches. Each method builds either an
 * explicit intent for one screen, carrying the extras that screen is given, or an implicit
 * ACTION_VIEW, ACTION_DIAL or ACTION_SENDTO intent for another app. Every launch goes through
 * startActivity on the bound activity, so that activity must still be alive when a method is
 * called. Extra keys are plain strings and must match the keys the target screens read. The
 * methods here use only the activity and baseUrl from the constructor; the stores and repositories
 * are held for callers such as the link opener, which reads sessionStore.
 */
package app.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.content.LinkRepository
import app.data.ArticleReference
import app.data.BlogInfo
import app.data.ChannelEntity
import app.data.NewsItem
import com.quaranix.messenger.android.feature.events.EventDetailsActivity
import com.quaranix.messenger.android.feature.home.news.BlogArticlesActivity
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsActivity
import com.quaranix.messenger.android.feature.channel.GroupChannelActivity
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import com.quaranix.messenger.android.feature.channel.details.group.ChannelGroupDetailsActivity
import com.quaranix.messenger.android.feature.channel.details.single.ChannelSingleDetailsActivity
import com.quaranix.messenger.android.feature.channel.media.ChannelAttachmentsActivity
import com.quaranix.messenger.android.feature.photo.PhotoDetailActivity
import com.quaranix.messenger.android.feature.search.SearchActivity
import com.quaranix.messenger.android.feature.search.SearchDomain
import com.quaranix.messenger.android.feature.channel.SingleChannelActivity
import com.quaranix.messenger.android.feature.onboard.OnBoardingActivity
import com.quaranix.messenger.android.feature.settings.password.SecurityActivity
import com.quaranix.messenger.android.io.model.receive.FirebasePayload
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.feature.comments.SubCommentActivity
import com.quaranix.messenger.android.feature.home.timeline.reportitem.ReportItemActivity
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity
import com.quaranix.messenger.android.feature.communities.CommunitiesListActivity
import com.quaranix.messenger.android.feature.contactdetails.ContactDetailsActivity
import com.quaranix.messenger.android.feature.apps.wikis.WikiAppActivity
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import app.continuation.SessionStore
import app.websocket.ConfigurationStore

/** Opens the app's screens and links from one activity. */
open class Navigator(
    val activity: Activity,
    val baseUrl: String,
    val sessionStore: SessionStore,
    val configurationStore: ConfigurationStore,
    val linkRepository: LinkRepository,
    val featureAccess: FeatureAccess,
) {
    /**
     * The activity itself is the context for explicit intents. Launching from an activity context
     * needs no FLAG_ACTIVITY_NEW_TASK, so ordinary launches stay in the activity's task.
     */
    val context: Context
        get() = activity

    /**
     * Every launch passes through here. When no installed app handles an implicit intent, the
     * platform throws ActivityNotFoundException, and it reaches the caller of the open method.
     */
    fun startActivity(intent: Intent) = activity.startActivity(intent)

    /** Shows [url] in the app that handles it (the browser for web links). */
    fun openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** Opens the app lock (the security screen, asking to unlock); [clearTask] starts it as the only screen. */
    fun openAppLock(clearTask: Boolean, payload: FirebasePayload?) =
        startActivity(Intent(context, SecurityActivity::class.java).putExtra("key_go_to_unlock", true).withClearTask(clearTask))

    /** Opens the sign-in; [clearTask] starts it as the only screen. */
    fun showLogin(clearTask: Boolean) =
        startActivity(Intent(context, OnBoardingActivity::class.java).withClearTask(clearTask))

    /** Opens a group chat by its id (a member was added to it). */
    fun openChannelById(channelId: String, isMember: Boolean) =
        startActivity(Intent(context, GroupChannelActivity::class.java).putExtra("channelId", channelId))

    /** Opens the chat of a stored channel, one-to-one or group by its type. */
    fun openChannelEntity(channel: ChannelEntity, clearTop: Boolean) {
        // Only channels of type SINGLE open the one-to-one chat screen. Every other channel type
        // opens the group chat screen.
        val screen = if (channel.type == ChannelType.SINGLE) SingleChannelActivity::class.java else GroupChannelActivity::class.java
        // Both screens receive the stored channel's id under the same "channelId" key.
        val intent = Intent(context, screen).putExtra("channelId", channel.id)
        // Assigning flags replaces any flags set earlier. With FLAG_ACTIVITY_CLEAR_TOP, if this
        // screen already runs in the task, the screens above it close and that instance receives
        // the intent instead of a new one being stacked on top.
        if (clearTop) intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The intent goes out without a clear-top flag when clearTop is false, so a second chat
        // screen can be stacked.
        startActivity(intent)
    }

    /** Opens the media of a chat. */
    fun openMediaGallery(channelId: String) =
        startActivity(Intent(context, ChannelAttachmentsActivity::class.java).putExtra("channelId", channelId))

    /** Opens the pictures of [list] full screen, from the one at [index]. */
    fun openMediaGallery(index: Int, list: List<*>) =
        startActivity(
            Intent(context, PhotoDetailActivity::class.java)
                .putExtra("imageList", ArrayList(list))
                .putExtra("selected_image_index", index)
        )

    /** Opens the details of a group chat. */
    fun openChannelGroupDetails(channelId: String) =
        startActivity(Intent(context, ChannelGroupDetailsActivity::class.java).putExtra("channelId", channelId))

    /** Opens the details of a one-to-one chat. */
    fun openChannelSingleDetails(channelId: String, recreateHomeActivity: Boolean) =
        startActivity(
            Intent(context, ChannelSingleDetailsActivity::class.java)
                .putExtra("channelId", channelId)
                .putExtra("recreateHomeActivity", recreateHomeActivity)
        )

    /** Opens the one-to-one chat with a contact; [clearTop] closes the screens above it. */
    fun openChannelWithContact(contactId: String, clearTop: Boolean) {
        // Carries the contact's id under "contactId", unlike openChannelEntity, which passes
        // "channelId".
        val intent = Intent(context, SingleChannelActivity::class.java).putExtra("contactId", contactId)
        // Same rule as openChannelEntity: an existing chat screen in the task comes forward with
        // the screens above it closed.
        if (clearTop) intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /** Opens a news article (the blog articles screen shows it); [fromNotification] says how it came. */
    fun openNewsItem(news: NewsItem, fromNotification: Boolean) =
        startActivity(
            Intent(context, BlogArticlesActivity::class.java)
                .putExtra("newsItem", news)
                .putExtra("loadPerApp", news.personalFeedItem)
                .putExtra("fromNotification", fromNotification),
        )

    /** Opens a comment with its replies; the flags say whether it shows frozen and whether replies may be written. */
    fun openComment(commentId: String?, showFreezeComments: Boolean, allowWritingComments: Boolean) =
        startActivity(
            Intent(context, SubCommentActivity::class.java)
                .putExtra("parentComment", commentId)
                .putExtra("showFreezeComments", showFreezeComments)
                .putExtra("allowWritingComments", allowWritingComments),
        )

    /** Opens [url] to download the file named [fileName]. */
    fun downloadFile(url: String, fileName: String?) =
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, fileName))

    /** Opens the report screen for a comment of the sender [senderName]; the flags as in [openComment]. */
    fun reportCommentDetails(commentId: String?, showFreezeComments: Boolean?, allowWritingComments: Boolean?, senderName: String?, senderId: String?) =
        startActivity(
            Intent(context, ReportItemActivity::class.java)
                .putExtra("targetId", commentId)
                .putExtra("targetType", com.quaranix.messenger.android.io.model.receive.TargetTypeEnum.COMMENT.value)
                .putExtra("showFreezeComments", showFreezeComments == true)
                .putExtra("allowWritingComments", allowWritingComments == true)
                .putExtra("senderName", senderName)
                .putExtra("senderId", senderId),
        )

    /** Opens the profile of a sender: a community's details, else the person's. */
    fun openSender(sender: SenderItemResponse) =
        if (sender.typeName == "community") openCommunity(sender.id)
        else startActivity(Intent(context, ContactDetailsActivity::class.java).putExtra("contactId", sender.userId ?: sender.id))

    /** Opens a community's details. */
    fun openCommunity(communityId: String) =
        startActivity(Intent(context, CommunityDetailsActivity::class.java).putExtra("senderId", communityId))

    /** Opens a user's timeline: the profile, whose tab shows it. */
    fun openTimeline(userId: String) =
        startActivity(Intent(context, ContactDetailsActivity::class.java).putExtra("contactId", userId))

    /** Opens a timeline item, on its comments when [navigateToComments]; the story flag and shared link change nothing here. */
    fun openPost(postId: String, navigateToComments: Boolean?, isStory: Boolean, sharedLink: String) =
        startActivity(Intent(context, TimelineDetailsActivity::class.java).putExtra("timelineItemId", postId).putExtra("openComments", navigateToComments == true))

    /** Opens a blog (the blog articles screen shows it); the comments flag and shared link change nothing here. */
    fun openBlog(blog: NewsItem, navigateToComments: Boolean?, sharedLink: String) =
        startActivity(Intent(context, BlogArticlesActivity::class.java).putExtra("newsItem", blog))

    /** Opens a link of the app's domain in the browser, signed in by the token in its query. */
    fun openSecureUrl(url: String) = openUrl(url)

    /** Opens a link in the browser as it is. */
    fun openPlainUrl(url: String) = openUrl(url)

    /** Opens a page's details. */
    fun openPage(pageId: String) =
        startActivity(Intent(context, CybeTorActivity::class.java).putExtra("senderId", pageId))

    /** Opens the search screen in [domain] (the extra "searchDomain"); the screen searches the pages. */
    fun openSearch(domain: SearchDomain) =
        startActivity(Intent(context, SearchActivity::class.java).putExtra("searchDomain", domain))

    /** Opens the profile of a stored sender: a community's details, else the person's. */
    fun openSender(sender: BlogInfo) =
        if (sender.typeName == "community") openCommunity(sender.id)
        else startActivity(Intent(context, ContactDetailsActivity::class.java).putExtra("contactId", sender.id))

    /** Opens a timeline item (a post) by its id. */
    fun openAutoPost(postId: String) =
        startActivity(Intent(context, TimelineDetailsActivity::class.java).putExtra("timelineItemId", postId))

    /** Opens a file in the app that handles its [mimeType]. */
    fun openMedia(url: String, mimeType: String?) =
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), mimeType))

    /** Offers [number] to the phone apps (the dialler), under the chooser title [label]. */
    fun dial(number: String, label: String) =
        startActivity(Intent.createChooser(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")), label))

    /** Opens a new e-mail to [address] in the mail app. */
    fun sendEmail(address: String) = startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")))

    /** Opens the list of communities. */
    fun openCommunities() = startActivity(Intent(context, CommunitiesListActivity::class.java))

    /** Opens the list of communities: [mode] 2 on its invitations, 3 on all communities, else on the user's own. */
    fun openSharedPrefs(mode: Int) = startActivity(
        Intent(context, CommunitiesListActivity::class.java).putExtra("showInviteList", mode == 2).putExtra("showAllList", mode == 3),
    )

    /** Opens an event's details. */
    fun openEvent(eventId: String) =
        startActivity(Intent(context, EventDetailsActivity::class.java).putExtra("eventId", eventId))

    /** Opens a story post (a timeline item) by its id; [isFeatured] tells that it came from the featured posts. */
    fun openNewsStory(isFeatured: Boolean, id: String) =
        startActivity(Intent(context, TimelineDetailsActivity::class.java).putExtra("timelineItemId", id).putExtra("isFeatured", isFeatured))

    /** The web address of a wiki article: its sender's (page or workspace) wiki app, then the article. */
    fun getServiceTarget(article: ArticleReference?): String {
        // Only the exact sender type "workspace" gives the workspaces path. Any other type, and a
        // null article, gives the pages path.
        val senders = if (article?.senderType == "workspace") "workspaces" else "pages"
        // For example, a workspace article with senderId w1, appId a2 and id x3 becomes baseUrl +
        // "/workspaces/w1/apps/wiki/a2/list/view/x3".
        return "$baseUrl/$senders/${article?.senderId}/apps/wiki/${article?.appId}/list/view/${article?.id}"
    }

    /**
     * When clearTask is false, the intent's flags are left untouched.
     */
    private fun Intent.withClearTask(clearTask: Boolean): Intent = apply {
        // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK. The task is
        // emptied before the screen starts, so going back leaves the app instead of returning to
        // earlier screens. The app lock and the sign-in use this.
        if (clearTask) flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    /**
     * Needs only an activity, so a wiki article can open without a navigator instance.
     */
    companion object {
        /** Opens the wiki article [articleId] of the wiki app [appId] of [senderId] in the wiki screen. */
        fun openWikiArticle(activity: Activity, articleId: String, appId: String, senderId: String) = activity.startActivity(
            Intent(activity, WikiAppActivity::class.java)
                .putExtra("wikiAppClickedWikiId", articleId).putExtra("wikiAppId", appId).putExtra("senderId", senderId)
        )
    }
}
