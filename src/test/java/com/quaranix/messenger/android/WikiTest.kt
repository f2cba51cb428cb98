/*
 * Drives the wiki screens under Robolectric against BackendStandIn's page "Handbook" and its wiki
 * app "wiki-1". The first test reaches the articles through the page's wiki tab, taps a row and
 * replays the started intent into WikiAppActivity. The second starts WikiAppActivity directly with
 * the extras such an intent carries, then uses the article picker, the author line, Update and
 * Back. Both read an article screen as the first three TextViews of its WikiFragment's root:
 * title, author display name, text.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.wiki.WikiArticlePickerDialog
import app.wiki.WikiFragment
import com.quaranix.messenger.android.feature.apps.wikis.WikiAppActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A page's wiki app against the backend stand-in: the page's wiki tab lists the articles, a tap opens one with its text. */
@RunWith(RobolectricTestRunner::class)
class WikiTest : StandInTest() {
    private val page = backend.addPage("Handbook")
    private val first = backend.addWikiArticle(page.id, "wiki-1", ada.id, "Onboarding", text = "Welcome aboard.")
    /**
     * Same app and no parent, so both are top-level articles. BackendStandIn lists them by
     * creation time, then title, so "Onboarding" comes before "Travel policy" even if both got the
     * same millisecond.
     */
    private val second = backend.addWikiArticle(page.id, "wiki-1", ada.id, "Travel policy", text = "Book trains first.")

    @Test(timeout = 120_000)
    fun pageWikiTabListsTheArticlesAndOpensOneWithItsText() {
        SignedIn.signIn(backend, ada.email, "secret")
        val (details, tab) = openPageTab(page.id, "wiki")
        val list = views(tab.requireView()).filterIsInstance<RecyclerView>().single()
        // Only visible, non-empty texts count, so hidden or blank labels in a row do not break the
        // comparison with the two titles.
        fun rows() = views(list).filterIsInstance<TextView>().filter { it.visibility == View.VISIBLE && it.text.isNotEmpty() }
        waitFor("articles") { rows().map { it.text.toString() } == listOf(first.title, second.title) }
        (0 until list.childCount).map(list::getChildAt).first { row -> views(row).any { (it as? TextView)?.text == second.title } }.performClick()
        // The row clicked just above is a direct child of the list, found by the TextView holding
        // the second title. The start it caused is read from the activity that hosts the tab.
        val opened = shadowOf(details).nextStartedActivity
        assertEquals(WikiAppActivity::class.java.name, opened.component!!.className)
        val wiki = Robolectric.buildActivity(WikiAppActivity::class.java, opened).setup().get()
        waitFor("article") { shown(wiki) == listOf(second.title, "Ada Lovelace", second.text) }
    }

    /** The shown article's title, author and text. */
    private fun shown(host: WikiAppActivity) = ((host.supportFragmentManager.fragments.lastOrNull() as? WikiFragment)?.view as? ViewGroup)
        ?.let { view -> (0..2).map { (view.getChildAt(it) as TextView).text.toString() } }

    /**
     * shown gives null while the top fragment is not a WikiFragment with a view, so this is null
     * too and the waits keep going. A child among the first three that is not a TextView throws
     * instead.
     */
    private fun title(host: WikiAppActivity) = shown(host)?.first()

    @Test(timeout = 120_000)
    fun articlePickerOpensAnotherArticleAndTheAuthorOpensTheProfile() {
        SignedIn.signIn(backend, ada.email, "secret")
        backend.addWikiArticle(page.id, "wiki-1", ada.id, "Holidays") // stored by the picker's load, not before
        val intent = Intent(RuntimeEnvironment.getApplication(), WikiAppActivity::class.java)
            .putExtra("wikiAppClickedWikiId", first.id).putExtra("wikiAppId", "wiki-1").putExtra("senderId", page.id)
        val wiki = Robolectric.buildActivity(WikiAppActivity::class.java, intent).setup().get()
        val article = wiki.supportFragmentManager.fragments.single() as WikiFragment
        // The screen reads its article; the picker lists the app's articles.
        button(article, "Wiki articles").performClick()
        val picker = { article.childFragmentManager.fragments.filterIsInstance<WikiArticlePickerDialog>().singleOrNull() }
        fun rows() = picker()?.view?.let { views(it) }.orEmpty().filterIsInstance<TextView>().filter { it.text.isNotEmpty() }
        waitFor("picker rows") { rows().map { it.text.toString() }.containsAll(listOf(first.title, second.title, "Holidays")) }
        waitFor("first article") { title(wiki) == first.title }
        // Climbs from the title's TextView to the ancestor whose parent is the RecyclerView, that
        // is the row, and clicks that row.
        rows().first { it.text == second.title }.let { row -> generateSequence(row as View) { it.parent as? View }.first { it.parent is RecyclerView } }.performClick()
        waitFor("picked article") { title(wiki) == second.title && picker() == null }
        // Back later returns to the first article, so the picked one is the fragment on top.
        val shown = wiki.supportFragmentManager.fragments.last() as WikiFragment
        waitFor("author") { (shown.requireView() as ViewGroup).getChildAt(1).let { (it as TextView).text == "Ada Lovelace" } }
        (shown.requireView() as ViewGroup).getChildAt(1).performClick()
        assertEquals(ada.id, shadowOf(wiki).nextStartedActivity.getStringExtra("contactId"))
        // Update reads the article again from the server; back returns to the first one.
        backend.wikiArticles[second.id] = second.copy(title = "Travel policy 2")
        // Only BackendStandIn's map was changed just above; the new title can appear only if
        // Update makes the app fetch the article again.
        button(shown, "Update").performClick()
        waitFor("updated article") { title(wiki) == "Travel policy 2" }
        button(shown, "Back").performClick()
        waitFor("first article again") { title(wiki) == first.title }
    }

    /**
     * Fails unless exactly one Button in the fragment has this text.
     */
    private fun button(fragment: WikiFragment, text: String) = views(fragment.requireView()).filterIsInstance<Button>().single { it.text == text }
}
