package com.quaranix.messenger.android

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.documents.DocumentsFragment
import app.feed2.FeedType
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

/** A page's documents app against the backend stand-in: its tab lists the root folder, a folder opens, a file's link is shared, back shows the root again. */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    private val backend = BackendStandIn()
    private val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
    private val root = backend.addDocument("page-1", "Documents", folder = true)
    private val policies = backend.addDocument("page-1", "Policies", folder = true, parentId = root.id)
    private val handbook = backend.addDocument("page-1", "Handbook.pdf", folder = false, parentId = root.id, contentType = "application/pdf")
    private val travel = backend.addDocument("page-1", "Travel.pdf", folder = false, parentId = policies.id, contentType = "application/pdf")

    @After
    fun stop() = endTest(backend)

    private fun rows(fragment: DocumentsFragment): List<TextView> =
        views(views(fragment.requireView()).filterIsInstance<RecyclerView>().single()).filterIsInstance<TextView>()
            .filter { it.visibility == View.VISIBLE && it.text.isNotEmpty() }

    @Test(timeout = 120_000)
    fun folderListsItsFilesAndAFileIsShared() {
        SignedIn.signIn(backend, ada.email, "secret")
        // The wiki app's screen hosts the tab here (the page screens that hold feed tabs are others' jobs).
        val host = Robolectric.buildActivity(WikiAppActivity::class.java).setup().get()
        val tab = AppTabsAdapter(host.supportFragmentManager.fragments.first(), FeedType.PAGE_TIMELINE, null, null, false)
            .apply { add(AppResponse("docs-1", "file-library", senderId = "page-1", rootFolderId = root.id)) }.createFragment(0) as DocumentsFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        waitFor("root folder") { rows(tab).map { it.text.toString() } == listOf(policies.name, handbook.name) }
        rows(tab).first { it.text == policies.name }.let { (it.parent as View).performClick() }
        lateinit var folder: DocumentsFragment
        waitFor("folder") {
            folder = host.supportFragmentManager.fragments.filterIsInstance<DocumentsFragment>().last()
            folder !== tab && folder.view != null && rows(folder).map { it.text.toString() } == listOf(travel.name)
        }
        (rows(folder).single().parent as View).performClick()
        waitFor("options") { allFragments(host.supportFragmentManager).any { it is app.channel2.OptionsBottomSheet } }
        val sheet = allFragments(host.supportFragmentManager).filterIsInstance<app.channel2.OptionsBottomSheet>().single()
        views(sheet.dialog!!.window!!.decorView).first { it is app.channel2.ItemOptionView }.performClick()
        val shared = shadowOf(host).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${backend.domain}/files/page-1/${travel.id}", shared.getStringExtra(Intent.EXTRA_TEXT))
        // Back from the folder lists the root folder again.
        host.onBackPressedDispatcher.onBackPressed()
        waitFor("root folder again") { tab.view != null && rows(tab).map { it.text.toString() } == listOf(policies.name, handbook.name) }
    }
}
