package com.quaranix.messenger.android

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed2.FeedType
import app.wiki.WikiArticlePickerDialog
import app.wiki.WikiFragment
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.apps.wikis.WikiAppActivity
import com.quaranix.messenger.android.io.model.receive.AppResponse
import feed.AppTabsAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin

/** A page's wiki app against the backend stand-in: its tab lists the articles, a tap opens one. */
@RunWith(RobolectricTestRunner::class)
class WikiTest {
    private val backend = BackendStandIn()
    private val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
    private val first = backend.addWikiArticle("page-1", "wiki-1", ada.id, "Onboarding")
    private val second = backend.addWikiArticle("page-1", "wiki-1", ada.id, "Travel policy")

    @After
    fun stop() {
        backend.close()
        stopKoin() // the next test's application starts its own graph
    }

    @Test(timeout = 120_000)
    fun wikiTabListsTheArticlesAndOpensOne() {
        SignedIn.signIn(backend, ada.email, "secret")
        // The wiki app's screen hosts the tab here (the home and page screens that hold feed tabs are others' jobs).
        val host = Robolectric.buildActivity(WikiAppActivity::class.java).setup().get()
        val tab = AppTabsAdapter(host.supportFragmentManager.fragments.first(), FeedType.PAGE_TIMELINE, null, null, false)
            .apply { add(AppResponse("wiki-1", "wiki", senderId = "page-1")) }.createFragment(0)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val list = views(tab.requireView()).filterIsInstance<RecyclerView>().single()
        fun rows() = views(list).filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE && it.text.isNotEmpty() }
        waitFor("articles") { rows().map { it.text.toString() } == listOf(first.title, second.title) }
        (0 until list.childCount).map(list::getChildAt).first { row -> views(row).any { (it as? TextView)?.text == second.title } }.performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(WikiAppActivity::class.java.name, opened.component!!.className)
        val wiki = Robolectric.buildActivity(WikiAppActivity::class.java, opened).setup().get()
        waitFor("article") { title(wiki) == second.title }
    }

    private fun title(host: WikiAppActivity) = ((host.supportFragmentManager.fragments.lastOrNull() as? WikiFragment)?.view as? ViewGroup)?.let { (it.getChildAt(0) as TextView).text }

    @Test(timeout = 120_000)
    fun articlePickerOpensAnotherArticleAndTheAuthorOpensTheProfile() {
        SignedIn.signIn(backend, ada.email, "secret")
        backend.addWikiArticle("page-1", "wiki-1", ada.id, "Holidays") // stored by the picker's load, not before
        val intent = Intent(RuntimeEnvironment.getApplication(), WikiAppActivity::class.java)
            .putExtra("wikiAppClickedWikiId", first.id).putExtra("wikiAppId", "wiki-1").putExtra("senderId", "page-1")
        val wiki = Robolectric.buildActivity(WikiAppActivity::class.java, intent).setup().get()
        val article = wiki.supportFragmentManager.fragments.single() as WikiFragment
        // The article is stored by the wiki list's load (another screen); the picker's load stores it here.
        button(article, "Wiki articles").performClick()
        val picker = { article.childFragmentManager.fragments.filterIsInstance<WikiArticlePickerDialog>().singleOrNull() }
        fun rows() = picker()?.view?.let { views(it) }.orEmpty().filterIsInstance<TextView>().filter { it.text.isNotEmpty() }
        waitFor("picker rows") { rows().map { it.text.toString() }.containsAll(listOf(first.title, second.title, "Holidays")) }
        waitFor("first article") { title(wiki) == first.title }
        rows().first { it.text == second.title }.let { row -> generateSequence(row as View) { it.parent as? View }.first { it.parent is RecyclerView } }.performClick()
        waitFor("picked article") { title(wiki) == second.title && picker() == null }
        val shown = wiki.supportFragmentManager.fragments.last() as WikiFragment
        waitFor("author") { (shown.requireView() as ViewGroup).getChildAt(1).let { (it as TextView).text == "Ada Lovelace" } }
        (shown.requireView() as ViewGroup).getChildAt(1).performClick()
        assertEquals(ada.id, shadowOf(wiki).nextStartedActivity.getStringExtra("contactId"))
        // Update reads the article again from the server; back returns to the first one.
        backend.wikiArticles[second.id] = second.copy(title = "Travel policy 2")
        button(shown, "Update").performClick()
        waitFor("updated article") { title(wiki) == "Travel policy 2" }
        button(shown, "Back").performClick()
        waitFor("first article again") { title(wiki) == first.title }
    }

    private fun button(fragment: WikiFragment, text: String) = views(fragment.requireView()).filterIsInstance<Button>().single { it.text == text }
}
