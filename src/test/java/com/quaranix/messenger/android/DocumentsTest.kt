/*
 * Exercises a page's documents app end to end against its own BackendStandIn, built for each test
 * instance rather than inherited. The fields lay out a tree: a root folder holding Contracts and
 * Handbook.pdf, with Lease.pdf inside Contracts. The test expects the page's documents tab to list
 * the root's children and the Contracts folder to open in a DocumentsAppActivity that lists
 * Lease.pdf. It then expects the file's options sheet to share a link, and the footer button to
 * finish that screen.
 */
package com.quaranix.messenger.android

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.documents.DocumentsFragment
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.apps.documents.DocumentsAppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A page's documents app against the backend stand-in: the page's documents tab lists its top folder, a folder opens, a file's link is shared, back shows the top folder again. */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    /**
     * Created for each test instance, so every test starts with only the data below; stop() ends
     * it after each test.
     */
    private val backend = BackendStandIn()
    private val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
    private val page = backend.addPage("Legal")
    /**
     * The top folder is not listed itself; its children are the tab's rows.
     */
    private val root = backend.addDocument(page.id, "Legal docs", folder = true)
    private val contracts = backend.addDocument(page.id, "Contracts", folder = true, parentId = root.id)
    private val handbook = backend.addDocument(page.id, "Handbook.pdf", folder = false, parentId = root.id, contentType = "application/pdf")
    private val lease = backend.addDocument(page.id, "Lease.pdf", folder = false, parentId = contracts.id, contentType = "application/pdf")

    @After
    fun stop() = endTest(backend)

    /**
     * Rows are the visible, non-empty texts in the fragment's single RecyclerView, so hidden or
     * blank labels are left out.
     */
    private fun rows(fragment: DocumentsFragment): List<TextView> =
        views(views(fragment.requireView()).filterIsInstance<RecyclerView>().single()).filterIsInstance<TextView>()
            .filter { it.visibility == View.VISIBLE && it.text.isNotEmpty() }

    @Test(timeout = 120_000)
    fun folderListsItsFilesAndAFileIsShared() {
        SignedIn.signIn(backend, ada.email, "secret")
        // The page's details list its documents app among its apps (web/senders/{id}/apps).
        val (host, opened) = openPageTab(page.id, "file-library")
        // openPageTab returns the host activity and the fragment it opened, which here is the
        // documents list.
        val tab = opened as DocumentsFragment
        // The order is exact: Contracts, then Handbook.pdf; Lease.pdf lives one level down and
        // must not show here.
        waitFor("top folder") { rows(tab).map { it.text.toString() } == listOf(contracts.name, handbook.name) }
        // The click goes to the text's parent, the row view.
        rows(tab).first { it.text == contracts.name }.let { (it.parent as View).performClick() }
        // The folder opens in its own screen.
        val screen = Robolectric.buildActivity(DocumentsAppActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        lateinit var folder: DocumentsFragment
        // The fragment is looked up again on each poll, since it may only be attached after the
        // activity's setup.
        waitFor("folder") {
            folder = screen.supportFragmentManager.fragments.filterIsInstance<DocumentsFragment>().single()
            folder.view != null && rows(folder).map { it.text.toString() } == listOf(lease.name)
        }
        (rows(folder).single().parent as View).performClick()
        // Tapping a file opens an options bottom sheet rather than the file itself.
        waitFor("options") { screen.supportFragmentManager.fragments.any { it is app.channel2.OptionsBottomSheet } }
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<app.channel2.OptionsBottomSheet>().single()
        // The first option view in the sheet's dialog is clicked; the assertions below check that
        // it shared the file's link.
        views(sheet.dialog!!.window!!.decorView).first { it is app.channel2.ItemOptionView }.performClick()
        // The started intent is a chooser, so the shared intent sits in its EXTRA_INTENT.
        val shared = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${backend.domain}/files/${page.id}/${lease.id}", shared.getStringExtra(Intent.EXTRA_TEXT))
        // The folder's Back button returns to the folder above, which still lists its files.
        folder.requireView().requireViewById<View>(R.id.footer_button).performClick()
        // The footer button finishes the folder's screen.
        assertTrue(screen.isFinishing)
        // The tab behind it still lists the top folder's rows, in the same order.
        assertEquals(listOf(contracts.name, handbook.name), rows(tab).map { it.text.toString() })
    }
}
