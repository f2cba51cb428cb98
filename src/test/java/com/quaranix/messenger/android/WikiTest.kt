package com.quaranix.messenger.android

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed2.FeedType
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
        waitFor("article") { ((wiki.supportFragmentManager.fragments.lastOrNull() as? WikiFragment)?.view as? TextView)?.text == second.title }
    }
}
