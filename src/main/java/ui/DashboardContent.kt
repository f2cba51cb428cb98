/*
 * Renders the dashboard as one scrolling Compose column. A map from section id to Section pairs
 * each view-model state's items with the handler cases for opening an item and for "See all". It
 * also holds a function that gives each item's key and label. The order sent by the server then
 * decides which sections appear and in what sequence. The hero teaser's slides come first, each as
 * a clickable headline.
 */
package ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.content.LaunchpadLink
import app.dashboard.DashboardClickHandler
import app.dashboard.DashboardFragment
import app.dashboard.DashboardResultHandler
import app.dashboard.DashboardSectionHandler
import app.dashboard.FeaturedPostItem
import app.dashboard.LaunchpadState
import app.data.Attachment
import app.data.Community
import app.data.NewsItem
import app.data.PageEntity
import app.model.response.DashboardOrderResponseItem
import app.model.response.TopicSharedResponse
import com.quaranix.messenger.android.io.model.receive.LatestBlogArticleResponse
import com.quaranix.messenger.android.io.model.receive.TrendingArticleResponse

/**
 * The dashboard: the hero teaser's slides, then each section of [order] under its title with its
 * items. A tap on an item opens it through [DashboardSectionHandler], a section's "See all" its
 * list through [DashboardClickHandler], a slide its link through [DashboardResultHandler].
 */
@Composable
fun DashboardContent(
    owner: DashboardFragment,
    order: State<List<DashboardOrderResponseItem>>,
    header: State<LaunchpadState>,
    heroTeaser: State<TopicSharedResponse?>,
) {
    // Each collectAsState in the map below subscribes this composable to that state, so a change
    // in any section's items recomposes the whole dashboard.
    val vm = owner.viewModel
    // Per section: its state, the handler case that opens an item, the "See all" case (none for the articles and
    // featured posts), and an item's id and name.
    val sections = mapOf(
        "upcoming-events" to Section(vm.upcomingEventsState.collectAsState().value.items, 5, 14) { (it as Attachment).let { e -> e.id to e.displayName.orEmpty() } },
        "my-pages" to Section(vm.myPagesState.collectAsState().value.items, 0, 3) { (it as PageEntity).let { p -> p.id to p.displayName.orEmpty() } },
        "my-communities" to Section(vm.myCommunitiesState.collectAsState().value.items, 7, 22) { (it as Community).let { c -> c.id to c.displayName } },
        "recent-content" to Section(vm.recentContentState.collectAsState().value.items, 2, null) {
            (it as LatestBlogArticleResponse).let { a -> NewsItem(id = a.id, appId = a.appId, senderId = a.senderId, title = a.title) to a.title.orEmpty() }
        },
        "trending-articles" to Section(vm.trendingArticlesState.collectAsState().value.items, 3, null) {
            (it as TrendingArticleResponse).let { a -> NewsItem(id = a.id, appId = a.appId, senderId = a.senderId, title = a.title) to a.title.orEmpty() }
        },
        "news" to Section(vm.newsState.collectAsState().value.items, 4, null) { (it as FeaturedPostItem).let { p -> p.id to p.title.orEmpty() } },
        "launchpad" to Section((vm.launchpadState.collectAsState().value.items as? app.data.LaunchpadCategoryEntity)?.content?.content, 1, 20) { (it as LaunchpadLink).let { l -> l to l.title.orEmpty() } },
    )
    // The whole column scrolls as one and nothing is lazy, so every section's items are composed
    // at once.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // A null teaser response gives no slides; a slide without a url is still shown, but
        // tapping it does nothing.
        for (slide in heroTeaser.value?.teasers.orEmpty()) {
            // Every slide uses the same handler case and passes its url as the link.
            Text(slide.headline, Modifier.fillMaxWidth().clickable { slide.url?.let { DashboardResultHandler(owner, 3)(it) } }.padding(16.dp))
        }
        for (item in order.value) {
            // Sections are looked up by the order item's id; an id missing from the map still gets
            // its title, but no items and no "See all" link.
            val section = sections[item.id]
            // An empty title falls back to the item's name: title "" with name "News" shows
            // "News".
            Text(item.title.ifEmpty { item.name }, Modifier.padding(16.dp))
            if (section == null) continue
            (section.items as? List<*>).orEmpty().forEachIndexed { position, entry ->
                val (key, name) = section.entry(entry)
                // The handler gets the item's key and its position counted from 0. For launchpad
                // the key is the link object itself; for the two article sections it is a NewsItem
                // built from the article.
                Text(name, Modifier.fillMaxWidth().clickable { DashboardSectionHandler(owner, section.open)(key, position) }.padding(16.dp))
            }
            // Only sections with a seeAll case get the link; recent-content, trending-articles and
            // news hold null and show none.
            section.seeAll?.let { seeAll -> Text("See all", Modifier.clickable { DashboardClickHandler(owner, seeAll)() }.padding(16.dp)) }
        }
    }
}

/**
 * items is Any? because launchpad's list comes from a nested entity; a value that is not a List,
 * including null, shows nothing. entry casts each item to its section's type and throws on a
 * mismatch.
 */
private class Section(val items: Any?, val open: Int, val seeAll: Int?, val entry: (Any?) -> Pair<Any, String>)
