/*
 * Tests the home screen's search tab and the search screen in Robolectric against a BackendStandIn
 * whose one user and one wiki article both match "lovelace". The search helper gives the active
 * network internet capability, grants the tenant SEARCH, signs in, switches home to its search
 * tab, clicks the search input until a SearchView shows, and submits a query. shownRows then waits
 * for the results list and reads every TextView in it in layout order, so a type's header row
 * comes before its hits. The tests cover grouping by type, a filter chip, a late answer to an
 * earlier query, a blank query, opening a result and a recreated search screen.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.search.SearchFragment
import app.wiki.WikiFragment
import backend.BackendStandIn
import com.google.android.material.chip.Chip
import com.quaranix.messenger.android.feature.apps.wikis.WikiAppActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.search.SearchActivity
import com.quaranix.messenger.android.feature.search.SearchDomain
import model.ResultType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import search.SearchResultsFragment
import java.util.concurrent.CountDownLatch

/** The search tab of the home screen against the backend stand-in's global search. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val backend = BackendStandIn()
    private val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
    /**
     * Its title and text are what the opened article screen must show in resultOpensItsScreen.
     */
    private val article = backend.addWikiArticle("page-1", "wiki-1", ada.id, "Lovelace's notes", text = "On the Analytical Engine.")
    private val app = RuntimeEnvironment.getApplication() as CoyoApplication

    @After
    fun stop() = endTest(backend)

    /** Signs Ada in (the tenant grants search), opens home's search tab and submits [query]. */
    private fun search(query: String): SearchFragment {
        // Gives the active network NET_CAPABILITY_INTERNET before the search is made.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        backend.globalPermissions += "SEARCH" // the tenant grants search
        SignedIn.signIn(backend, ada.email, "secret")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Selects a bottom navigation item by its id; the wait below confirms that the active
        // fragment is SearchFragment.
        home.binding.navView.selectedItemId = 102
        waitFor("search tab") { (home.activeFragment as? SearchFragment)?.isVisible == true }
        val fragment = home.activeFragment as SearchFragment
        // The click is repeated on each pass until a SearchView exists anywhere in the window's
        // view tree.
        waitFor("search field") {
            fragment.requireView().requireViewById<View>(R.id.search_input).performClick()
            views(home.window.decorView).any { it is SearchView }
        }
        // Drains every intent the clicks started, so later peek and next calls in
        // resultOpensItsScreen see only the result's screen.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // The second argument submits the query; single() fails if the window holds no SearchView
        // or more than one.
        views(home.window.decorView).filterIsInstance<SearchView>().single().setQuery(query, true)
        return fragment
    }

    private fun shownRows(fragment: SearchFragment): List<String> {
        val list = fragment.requireView().requireViewById<RecyclerView>(R.id.search_results)
        // Waits until the list is visible and has at least one row; only rows laid out as children
        // are read.
        waitFor("results") { list.isVisible() && list.childCount > 0 }
        return views(list).filterIsInstance<TextView>().map { it.text.toString() }
    }

    private fun View.isVisible() = visibility == View.VISIBLE

    @Test(timeout = 120_000)
    fun queryShowsTheHitsGroupedByType() {
        val rows = shownRows(search("lovelace"))
        // Each type's header carries its hit count and is followed by its hits: two groups of one
        // hit each.
        assertEquals(listOf("user (1)", "Ada Lovelace", "wiki_article (1)", "Lovelace's notes"), rows)
    }

    @Test(timeout = 120_000)
    fun filterChipNarrowsTheHitsToItsType() {
        val fragment = search("lovelace")
        shownRows(fragment)
        // Each ResultType names the view id of its filter chip.
        fragment.requireView().requireViewById<Chip>(ResultType.WIKI_ARTICLE.chipId).performClick()
        // shownRows waits on its own, and the outer wait repeats it until the list has narrowed to
        // the wiki group.
        waitFor("wiki articles only") { shownRows(fragment) == listOf("wiki_article (1)", "Lovelace's notes") }
    }

    /** Typed quickly, the later query's hits stay shown though the earlier query's answer comes after them. */
    @Test(timeout = 120_000)
    fun laterQueryKeepsItsHitsOverALateEarlierAnswer() {
        // Holds back the answer to the first query until countDown.
        val earlier = CountDownLatch(1)
        // The trailing '&' ends the match at the term, so only the request for "ada" is held and
        // the one for "notes" is answered.
        backend.beforeAnswer = { request -> if ("searchTerm=ada&" in request) earlier.await() }
        val fragment = search("ada")
        // Submitted while the first query's answer is still held.
        views(fragment.requireActivity().window.decorView).filterIsInstance<SearchView>().single().setQuery("notes", true)
        waitFor("later hits") { shownRows(fragment) == listOf("wiki_article (1)", "Lovelace's notes") }
        // Released only after the later hits show, so the earlier answer arrives last.
        earlier.countDown()
        // About a second of looper passes (20 × 50 ms) for the late answer to arrive and be
        // handled before the rows are read again.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(listOf("wiki_article (1)", "Lovelace's notes"), shownRows(fragment))
    }

    @Test(timeout = 120_000)
    fun emptyQuerySearchesNothing() {
        val fragment = search("")
        // There is no condition to wait for, so the looper gets a fixed 20 passes.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val view = fragment.requireView()
        // The search view submits no blank query: the history (or the empty view) stays, with no results, filters or new recent search.
        assertTrue(view.requireViewById<View>(R.id.empty_view).isVisible() || view.requireViewById<View>(R.id.recent_compose_view).isVisible())
        assertTrue(!view.requireViewById<View>(R.id.search_results).isVisible() && !view.requireViewById<View>(R.id.filter_scroll_view).isVisible())
        // Submitting the empty query must not add a blank entry to the recent searches.
        assertTrue(app.sessionStore.recentSearches.none { it.isBlank() })
    }

    @Test(timeout = 120_000)
    fun resultOpensItsScreen() {
        val fragment = search("lovelace")
        shownRows(fragment)
        val list = fragment.requireView().requireViewById<RecyclerView>(R.id.search_results)
        (0 until list.childCount).map { list.getChildAt(it) }.single { row -> views(row).any { (it as? TextView)?.text == "Lovelace's notes" } }.performClick()
        waitFor("opened screen") { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(WikiAppActivity::class.java.name, opened.component?.className)
        // The article's id travels as a string extra under "wikiAppClickedWikiId".
        assertEquals(article.id, opened.getStringExtra("wikiAppClickedWikiId"))
        // The article screen reads the article (no list has stored it) and shows its title and text.
        val wiki = Robolectric.buildActivity(WikiAppActivity::class.java, opened).setup().get()
        // Reads the text of a child of the last fragment's root: child 0 is compared with the
        // title and child 2 with the text.
        fun shown(child: Int) = ((wiki.supportFragmentManager.fragments.last() as WikiFragment).requireView() as ViewGroup).getChildAt(child).let { (it as TextView).text.toString() }
        waitFor("article") { shown(0) == article.title && shown(2) == article.text }
    }

    @Test(timeout = 120_000)
    fun recreatedSearchScreenKeepsOneResultsList() {
        SignedIn.signIn(backend, ada.email, "secret")
        // The search screen is built directly with the PAGE domain as its "searchDomain" extra.
        val screen = Robolectric.buildActivity(SearchActivity::class.java,
            Intent(app, SearchActivity::class.java).putExtra("searchDomain", SearchDomain.PAGE)).setup()
        screen.recreate() // as on a rotation
        // After recreation the fragment manager must hold exactly one SearchResultsFragment.
        assertEquals(1, screen.get().supportFragmentManager.fragments.count { it is SearchResultsFragment })
    }
}
