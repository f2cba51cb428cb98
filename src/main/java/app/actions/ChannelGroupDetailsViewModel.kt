/*
 * Turns a tapped link into the matching screen or action. of() builds the opener from the
 * activity's application component. open() then tests the URL against the session's domain in a
 * fixed order and runs the first matching action inside the activity's lifecycle scope. The
 * actions receive this object and reach the navigator, repositories, IO dispatcher and error sink
 * through its properties. The session and context are read from the navigator on each access
 * rather than stored.
 */
package app.actions

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.camera.WorkplaceLinks
import app.community.CommunityRepository
import app.continuation.SessionStore
import app.data.Contact
import app.di.AppComponent
import app.di.ViewModelBindings
import app.errors.ErrorHandler
import app.feed.PageRepository
import app.mapping.map
import app.network.ApiResponse
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The link opener of one screen: the app's links (a profile, a timeline item or comms post, a page, a
 * community, a blog article, a wiki article, an event) open on their screens through the actions beside
 * it (OpenTimelineAction, OpenBlogAction, CheckAndOpenAction, loadWithError) and the navigator,
 * "@user" opens the user's timeline, any other link of the app's domain opens in the browser signed
 * in with the user's token (LoginWithJwtAction), and links to elsewhere open as they are.
 */
class ChannelGroupDetailsViewModel(
    val navigator: Navigator,
    val pageRepository: PageRepository,
    val communityRepository: CommunityRepository,
    val errorHandler: ErrorHandler,
) {
    val context: Context get() = navigator.context
    val session: SessionStore get() = navigator.sessionStore
    /**
     * The context for the actions' network calls; dispatcher returns this same value.
     */
    val ioContext: CoroutineContext = Dispatchers.IO
    val dispatcher: CoroutineContext get() = ioContext
    /**
     * Failures of the actions are handed here and go on to the shared error handler.
     */
    val errors = Errors(errorHandler)

    /** The server's timeline items, with their reactions. */
    val reactionRepository: CoyoApiInterface get() = pageRepository.apiInterface

    /** The community that a link opened, once the server has it. */
    val openedGroup = MutableLiveData<String>()

    /** Opens [url] as the class tells, in calls that last as long as the screen. */
    fun open(url: String) {
        // Links are compared with the host only. A domain stored without a scheme parses with no
        // host, so the whole stored string is used as the host instead.
        val host = Uri.parse(session.domain).host ?: session.domain
        (navigator.activity as LifecycleOwner).lifecycleScope.launch {
            // The first true branch wins, so order matters. The domain check comes before the
            // specific link kinds, and any link of the domain that matches no kind falls to the
            // signed-in browser branch.
            when {
                // A mention such as "@name" opens that user's timeline and is given the session's
                // user id.
                url.startsWith("@") -> OpenUserTimelineAction(url, this@ChannelGroupDetailsViewModel, session.userId, null)()
                // Links outside the app's domain open in the system viewer without any token.
                !WorkplaceLinks.matchesDomain(url, host) -> navigator.openUrl(url)
                // Profile links are recognised without the host argument, unlike the other link
                // kinds.
                WorkplaceLinks.isProfileLink(url) -> OpenTimelineAction(url, this@ChannelGroupDetailsViewModel)()
                WorkplaceLinks.isTimelineItemLink(url, host) -> OpenBlogAction(this@ChannelGroupDetailsViewModel, url, false, url)()
                WorkplaceLinks.isPagesAppLink(url, host) -> CheckAndOpenAction(WorkplaceLinks.getPageId(url), this@ChannelGroupDetailsViewModel)()
                WorkplaceLinks.isWorkspaceTimelineOrBlogLink(url, host) -> {
                    // openedGroup is read after this call returns. If it is still null at that
                    // point, no community screen opens.
                    loadWithError(WorkplaceLinks.getWorkspaceId(url))
                    openedGroup.value?.let(navigator::openCommunity)
                }
                // Uses the whole link when no post id can be parsed from it.
                WorkplaceLinks.isCommsPostLink(url, host) -> OpenBlogAction(this@ChannelGroupDetailsViewModel, WorkplaceLinks.getPostId(url) ?: url, false, url)()
                WorkplaceLinks.isBlogViewLink(url) -> navigator.openBlog(WorkplaceLinks.parseBlogArticle(url), false, url)
                // Opens the wiki screen directly from the activity through the static helper, not
                // through the navigator instance.
                WorkplaceLinks.isWikiListViewLink(url, host) -> Navigator.openWikiArticle(
                    navigator.activity, WorkplaceLinks.getWikiId(url), WorkplaceLinks.getWikiAppId(url), WorkplaceLinks.getPageSpaceId(url),
                )
                // Create links and event links with an empty id skip this branch and end up in the
                // signed-in browser fallback.
                !WorkplaceLinks.isCreateLink(url, host) && WorkplaceLinks.isEventLink(url, host) && WorkplaceLinks.getEventId(url).isNotEmpty() ->
                    navigator.openEvent(WorkplaceLinks.getEventId(url))
                else -> LoginWithJwtAction(url, this@ChannelGroupDetailsViewModel)()
            }
        }
    }

    /** Hands the failures of the link's calls on to the app's error handler. */
    class Errors(private val handler: ErrorHandler) {
        fun post(e: Throwable) = handler.handle(e)
    }

    companion object {
        /** The link opener of [navigator]'s screen, with the app graph's repositories. */
        fun of(navigator: Navigator): ChannelGroupDetailsViewModel {
            // The application must be a Hilt-generated component manager whose component is an
            // AppComponent, or these casts throw.
            val app = (navigator.activity.application as GeneratedComponentManager<*>).generatedComponent() as AppComponent
            // pageRepository() is an extension defined in ViewModelBindings, so it is only
            // reachable inside this scope.
            val pages = with(ViewModelBindings) { app.pageRepository() }
            // The community repository comes from createStorageRepository(). The error handler
            // comes from a provider whose value is cast to ErrorHandler.
            return ChannelGroupDetailsViewModel(navigator, pages, app.createStorageRepository(), app.errorHandler.get() as ErrorHandler)
        }
    }
}

/** Fetches the user [id]; null when the server has none. */
suspend fun CommunityRepository.fetchUser(id: String): Contact? = coyoApi.getContacts(listOf(id)).body()?.firstOrNull()?.map()

/** Fetches the community [idOrSlug]; null when the server has none. */
suspend fun CommunityRepository.getCommunity(idOrSlug: String) = coyoApi.getCommunity(idOrSlug).body()

/** Fetches the timeline item [itemId] with the reactions it allows; the user [userId] is the signed-in one, whom the session names. */
suspend fun CoyoApiInterface.fetchReactions(itemId: String, userId: String) =
    ApiResponse(getTimelineItem(itemId, "like,comment,share,delete"))
