/*
 * Each click case records a section click through viewModel.trackSectionClick, passing the
 * position shifted to count from one and a fixed section label. It then opens the target through
 * owner.navigator(), or through deepLinkRouter for launchpad links. The content lambda reads two
 * view model state flows and the hero teaser flow as Compose state. It then renders
 * DashboardContent inside AppTheme(false).
 */
package app.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.content.LaunchpadLink as TypedModelSet
import app.data.NewsItem
import theme.AppTheme
import ui.DashboardContent

/**
 * Dashboard section callbacks selected by [caseIndex]; the second argument is the item position.
 * Case 6 is the compose content and gets the composer and its change flags instead.
 */
class DashboardSectionHandler(
    val owner: DashboardFragment,
    val caseIndex: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        // p2 is cast to Int before dispatch in every case, so in case 6 the change flags reach
        // lambda6 through this same position value.
        val position = p2 as Int
        when (caseIndex) {
            0 -> lambda0(p1 as String, position)
            1 -> lambda1(p1 as TypedModelSet, position)
            2 -> lambda2(p1 as NewsItem, position)
            3 -> lambda3(p1 as NewsItem, position)
            4 -> lambda4(p1 as String, position)
            5 -> lambda5(p1 as String, position)
            6 -> lambda6(p1, position)
            else -> lambda7(p1 as String, position)
        }
    }

    private fun lambda0(pageId: String, position: Int) {
        with(owner) {
            // The item at position 0 is tracked as 1, at position 4 as 5.
            viewModel.trackSectionClick(position + 1, "My Pages")
            navigator().openPage(pageId)
        }
    }

    private fun lambda1(link: TypedModelSet, position: Int) {
        with(owner) {
            // The link is tracked under Quick Launchpad, with an empty title when it has none,
            // before the section click is recorded.
            launchpadViewModel.trackLink("Quick Launchpad", link, link.title.orEmpty())
            viewModel.trackSectionClick(position + 1, "Launchpad")
            // A missing url becomes an empty string; deepLinkRouter.open runs only when toWebUrl
            // returns non-null, otherwise the click is tracked but nothing opens.
            imageUrlFormatter.toWebUrl(link.url.orEmpty())?.let { url ->
                deepLinkRouter.open(url)
            }
        }
    }

    private fun lambda2(news: NewsItem, position: Int) {
        with(owner) {
            viewModel.trackSectionClick(position + 1, "Recent Content")
            // Recent Content and Trending Articles open items identically, with false as the
            // second argument; only the tracked label differs.
            navigator().openNewsItem(news, false)
        }
    }

    private fun lambda3(news: NewsItem, position: Int) {
        with(owner) {
            viewModel.trackSectionClick(position + 1, "Trending Articles")
            navigator().openNewsItem(news, false)
        }
    }

    private fun lambda4(itemId: String, position: Int) {
        with(owner) {
            viewModel.trackSectionClick(position + 1, "Featured Posts")
            navigator().openNewsStory(isFeatured = true, id = itemId)
        }
    }

    private fun lambda5(eventId: String, position: Int) {
        with(owner) {
            viewModel.trackSectionClick(position + 1, "Upcoming Events")
            navigator().openEvent(eventId)
        }
    }

    // Runs the compose content with the composer and change flags it was called with
    @Suppress("UNCHECKED_CAST")
    private fun lambda6(composer: Any?, changed: Int) {
        (content as (Any?, Int) -> Unit)(composer, changed)
    }

    private fun lambda7(communityId: String, position: Int) {
        with(owner) {
            viewModel.trackSectionClick(position + 1, "My Communities")
            navigator().openCommunity(communityId)
        }
    }

    /**
     * Built once when the handler is constructed and reused on every case 6 call.
     */
    private val content: @Composable () -> Unit = {
        with(owner) {
            // These two flows are collected with collectAsState regardless of lifecycle. The hero
            // teaser uses collectAsStateWithLifecycle, which stops collecting while the lifecycle
            // is below STARTED.
            val primaryContent = viewModel.primaryContentState.collectAsState()
            val secondaryContent = viewModel.secondaryContentState.collectAsState()
            val heroTeaser = menuModel.heroTeaserState.collectAsStateWithLifecycle()
            AppTheme(false) {
                DashboardContent(owner, primaryContent, secondaryContent, heroTeaser)
            }
        }
    }
}
