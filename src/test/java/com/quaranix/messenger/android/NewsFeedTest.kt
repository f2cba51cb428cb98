/*
 * Drives a page's blog news list in Robolectric against a BackendStandIn that holds one user. Each
 * test seeds articles first, then builds the blog tab the way the page screen's tab adapter makes
 * it, and polls the main looper until the list shows what it expects. The tests cover paging on
 * scroll, swipe refresh, the activity and extras started by a tapped row or sender, and the author
 * line of a bound row.
 */
package com.quaranix.messenger.android

import android.view.LayoutInflater
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.NewsItem
import app.dispatch.MemberRowViewHolder
import app.feed2.FeedType
import app.feed2.NewsFragment
import app.news.NewsListItem
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.cybetor.CybeTorActivity
import com.quaranix.messenger.android.feature.home.news.BlogArticlesActivity
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.persistence.data.NewsOriginalAuthor
import databinding.NewsItemBinding
import feed.AppTabsAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A page's blog app against the backend stand-in: its news list pages on scroll, refreshes, and a tap opens an article or its sender's page. */
@RunWith(RobolectricTestRunner::class)
class NewsFeedTest {
    /**
     * Every test instance gets its own backend; the user is added at construction so each test can
     * sign in with the same email and password.
     */
    private val backend = BackendStandIn()
    private val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")

    @After
    fun stop() = endTest(backend)

    /** Opens the blog tab of page-1's app blog-1 as the page screen's tabs make it (the page screens are others' jobs). */
    private fun blogTab(pageId: String = "page-1"): Pair<BlogArticlesActivity, NewsFragment> {
        // Signs in before any screen is built.
        SignedIn.signIn(backend, ada.email, "secret")
        val host = Robolectric.buildActivity(BlogArticlesActivity::class.java).setup().get()
        // The adapter's parent is the host's first fragment, and its single entry is app blog-1
        // owned by pageId, so createFragment(0) makes that app's tab.
        val tab = AppTabsAdapter(host.supportFragmentManager.fragments.first(), FeedType.PAGE_TIMELINE, "Page one", null, false)
            .apply { add(AppResponse("blog-1", "blog", senderId = pageId)) }.createFragment(0) as NewsFragment
        // commitNow attaches the tab before returning, so callers can read its binding at once.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return host to tab
    }

    @Test(timeout = 120_000)
    fun blogListPagesOnScrollAndRefreshes() {
        // An article of another page and blog: if it reached this list, the second wait would see
        // 16 rows instead of 15.
        backend.addBlogArticle("page-2", "blog-2", ada.id, "Elsewhere")
        // Fifteen articles make one full page of 12 and three more on the next page, so 12 + 3 =
        // 15.
        repeat(15) { backend.addBlogArticle("page-1", "blog-1", ada.id, "Article $it") }
        val news = blogTab().second
        val list = news.binding.recyclerView
        waitFor("first page") { list.adapter?.itemCount == 12 } // the server's page holds 12
        // Scrolling to the last loaded row, index 11, is what brings in the next page.
        list.scrollToPosition(11)
        waitFor("next page") { list.adapter?.itemCount == 15 }

        // Added after the list has loaded, so only a refresh can show it.
        backend.addBlogArticle("page-1", "blog-1", ada.id, "Breaking news")
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling its
        // onRefresh runs the app's refresh without a swipe gesture.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(news.binding.swipeRefreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Done once the article added last heads the paged list; the safe cast gives null for a
        // first item that is not a NewsListItem, so the wait goes on.
        waitFor("refreshed list") { list.scrollToPosition(0); (news.viewModel.newsPagedList.value?.firstOrNull() as? NewsListItem)?.news?.title == "Breaking news" }
    }

    @Test(timeout = 120_000)
    fun tappedArticleOpens() {
        val article = backend.addBlogArticle("page-1", "blog-1", ada.id, "Quarterly results")
        val (host, news) = blogTab()
        val list = news.binding.recyclerView
        waitFor("the article") { list.childCount == 1 }
        // news_item_layout is the row's body; tappedSenderOpensItsPage clicks news_sender_layout
        // instead.
        list.getChildAt(0).findViewById<View>(R.id.news_item_layout)!!.performClick()
        // Read right after the click with no wait; nextStartedActivity also removes the intent
        // from the host's queue.
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(BlogArticlesActivity::class.java.name, opened.component!!.className)
        // The whole NewsItem travels as a Serializable extra under "newsItem".
        assertEquals(article.id, (opened.getSerializableExtra("newsItem") as NewsItem).id)
    }

    /** The row of an article first posted by someone else names them as its author. */
    @Test(timeout = 120_000)
    fun rowNamesTheOriginalAuthor() {
        val news = blogTab().second
        // Inflated with no parent: the row is bound directly, not through the list.
        val row = NewsItemBinding.inflate(LayoutInflater.from(news.requireContext()), null, false)
        MemberRowViewHolder(row, news.imageLoader, ada.id, news)
            .bind(NewsListItem(NewsItem("news-1", senderName = "Page one", isPublishAsAuthor = true, originalAuthor = NewsOriginalAuthor("Grace Hopper"))))
        assertEquals("Originally posted by Grace Hopper", row.header.authorText.text.toString())
    }

    @Test(timeout = 120_000)
    fun tappedSenderOpensItsPage() {
        // A real page, so its id can be checked on the started intent.
        val page = backend.addPage("Page one")
        backend.addBlogArticle(page.id, "blog-1", ada.id, "Quarterly results")
        val (host, news) = blogTab(page.id)
        val list = news.binding.recyclerView
        waitFor("the article") { list.childCount == 1 }
        list.getChildAt(0).findViewById<View>(R.id.news_sender_layout)!!.performClick()
        // This tap's activity may start after the click returns, so the test waits for it before
        // reading it.
        waitFor("the page") { shadowOf(host).peekNextStartedActivity() != null }
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(CybeTorActivity::class.java.name, opened.component!!.className)
        assertEquals(page.id, opened.getStringExtra("senderId"))
    }
}
