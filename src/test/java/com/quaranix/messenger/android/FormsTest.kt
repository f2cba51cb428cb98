/*
 * Loads a form through the app's tab adapter inside a hosting activity and drives its Compose UI
 * through semantics nodes. nodes() gathers every Compose root under a view, click() fires a node's
 * OnClick and then idles the main looper, and waitFor() polls a condition while advancing that
 * looper. The backend, its user and the form are built per test instance, and endTest runs after
 * each test. Results are read from the form's entries: each is a pair of the submitter's id and a
 * list of values in field order.
 */
package com.quaranix.messenger.android

import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import app.feed2.FeedType
import backend.BackendStandIn
import backend.BackendStandIn.FormField
import com.quaranix.messenger.android.feature.apps.form.FormAppFragment
import com.quaranix.messenger.android.feature.apps.form.contactselector.ContactSelectorActivity
import com.quaranix.messenger.android.feature.apps.wikis.WikiAppActivity
import com.quaranix.messenger.android.io.model.receive.AppResponse
import feed.AppTabsAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The form app of a page against the backend stand-in: its fields load, a person fills and submits them. */
@RunWith(RobolectricTestRunner::class)
class FormsTest {
    /**
     * Each test gets its own backend, since JUnit builds a new instance for every test method.
     */
    private val backend = BackendStandIn()
    private val ada = backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
    /**
     * Four fields in this order, and entry values come back at the same positions, so name is
     * index 0 and guest index 3.
     */
    private val form = backend.addForm("page-1", "Lunch order",
        FormField("name", "text", "Name", required = true), FormField("dish", "options", "Dish", options = listOf("Soup", "Salad")),
        FormField("day", "date", "Day", placeholder = "Pick a day"), FormField("guest", "user", "Guest"))

    @After
    fun stop() = endTest(backend)

    /** Signs Ada in and opens the form as the feed's tab adapter makes a page's form tab. */
    private fun open(form: BackendStandIn.Form = this.form, ready: (View) -> Boolean = { v -> nodes(v).any { it.text() == "Submit" } }): Pair<WikiAppActivity, FormAppFragment> {
        // Sign-in has to come before the fragment is created and starts loading.
        SignedIn.signIn(backend, ada.email, "secret")
        // The wiki app's screen hosts the tab here (the home and page screens that hold feed tabs are others' jobs).
        val host = Robolectric.buildActivity(WikiAppActivity::class.java).setup().get()
        // The adapter gets the host's first existing fragment, add() puts one form app at position
        // 0, createFragment(0) builds it, and the cast fails if the type "form" maps to some other
        // fragment.
        val fragment = AppTabsAdapter(host.supportFragmentManager.fragments.first(), FeedType.PAGE_TIMELINE, null, null, false)
            .apply { add(AppResponse(form.id, "form", slug = "lunch", senderId = form.senderId, senderSlug = "kitchen")) }.createFragment(0) as FormAppFragment
        // commitNow attaches the fragment at once, so requireView() below already has a view.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // On timeout the error lists the texts that did show, which tells a missing form apart
        // from a stuck load.
        runCatching { waitFor("fields") { ready(fragment.requireView()) } }
            .onFailure { error("no fields: " + nodes(fragment.requireView()).map { it.text() }) }
        return host to fragment
    }

    /**
     * Merged semantics put a button's label and its click action on one node, which click() relies
     * on.
     */
    private fun nodes(view: View): List<SemanticsNode> =
        views(view).filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    /**
     * A node with no Text property yields an empty string, and several texts are joined with ", ".
     */
    private fun SemanticsNode.text() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString { it.text }

    private fun click(view: View, text: String) {
        // Takes the first clickable node whose joined text matches exactly, and fails with
        // NoSuchElementException when there is none.
        nodes(view).first { it.text() == text && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Polls for up to 60 seconds; each round idles 50 ms of looper time and sleeps 20 ms of
        // real time so background work can finish.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "no $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * An empty required field is refused on submit (nothing is stored); filled in, the entry reaches the
     * stand-in with one value per field in field order. Number, link and text rules as the form checks them.
     */
    @Test(timeout = 120_000)
    fun requiredFieldIsRefusedAndTheFilledFormIsStored() {
        val (_, fragment) = open()
        val view = fragment.requireView()
        click(view, "Submit")
        // A fixed 20 rounds give a refused submit time to show; the checks below then prove that
        // nothing was stored.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertTrue(form.entries.isEmpty())
        assertTrue(nodes(view).any { it.text() == "This field is required" })
        // The first node that accepts SetText is taken as the Name field, the first field of the
        // form.
        nodes(view).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Ada"))
        click(view, "Submit")
        waitFor("entry") { form.entries.isNotEmpty() }
        // Unfilled fields are stored as empty strings, so the entry is ada's id with "Ada" and
        // three blanks.
        assertEquals(ada.id to listOf("Ada", "", "", ""), form.entries.single())
        val model = fragment.viewModel
        // With the last argument true, a missing number is refused; 7 is refused for the bounds 1
        // and 5 even with it false.
        assertTrue(!model.validateNumberField("n", null, 1, 5, true) && !model.validateNumberField("n", 7, 1, 5, false))
        assertTrue(model.validateNumberField("n", 3, 1, 5, true) && model.validateNumberField("n", null, 1, 5, false))
        // A URL without a scheme is refused, and an empty one passes only when the last argument
        // is false.
        assertTrue(!model.validateUrlField("intranet.test", "u", false) && !model.validateUrlField("", "u", true))
        assertTrue(model.validateUrlField("https://intranet.test/a", "u", true) && model.validateUrlField("", "u", false))
        assertTrue(!model.validateTextField("t", "", null, null, true) && model.validateTextField("t", "x", null, null, true))
    }

    /** A user field's colleague is picked in the contact selector; the entry names the colleague. */
    @Test(timeout = 120_000)
    fun guestIsPickedInTheContactSelector() {
        // Added before open(), so the contact selector can list grace.
        val grace = backend.addUser("Grace", "Hopper", "grace@intranet.test")
        val (host, fragment) = open()
        val view = fragment.requireView()
        nodes(view).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Ada"))
        click(view, "Select users")
        // The form starts the selector for a result; the test builds that activity from the same
        // intent and later hands its result back to the host.
        val request = shadowOf(host).nextStartedActivityForResult
        val selector = Robolectric.buildActivity(ContactSelectorActivity::class.java, request.intent).setup().get()
        val list = selector.window.decorView
        waitFor("colleague") { nodes(list).any { it.text() == "Grace Hopper" } }
        click(list, "Grace Hopper")
        click(list, "Done")
        // Passing the selector's own result code and intent replays exactly what it set on Done.
        shadowOf(host).receiveResult(request.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
        click(view, "Submit")
        waitFor("entry") { form.entries.isNotEmpty() }
        // The user field stores the picked colleague's id at the guest position, index 3.
        assertEquals(listOf("Ada", "", "", grace.id), form.entries.single().second)
    }

    /** A page's details list its apps; the page's form tab opens its form with its fields. */
    @Test(timeout = 120_000)
    fun pageFormTabOpensItsForm() {
        val page = backend.addPage("Kitchen")
        backend.addForm(page.id, "Lunch order", FormField("name", "text", "Name", required = true))
        SignedIn.signIn(backend, ada.email, "secret")
        val (_, tab) = openPageTab(page.id, "form")
        // Submit must match a whole text, while Name only has to appear inside one.
        waitFor("fields") { nodes(tab.requireView()).map { it.text() }.let { "Submit" in it && it.any { text -> "Name" in text } } }
    }

    /** A form with a file field, which the app can't fill, offers the form in the browser instead. */
    @Test(timeout = 120_000)
    fun fileFieldOffersTheBrowser() {
        val files = backend.addForm("page-1", "Receipts", FormField("receipt", "file", "Receipt"))
        fun dialog() = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        // Here readiness is a showing dialog with a clickable node, not the Submit button.
        val (host, _) = open(files) { dialog()?.let { d -> nodes(d).any { SemanticsActions.OnClick in it.config } } == true }
        // Clicks the dialog's first clickable node by its own text, so the test doesn't depend on
        // the button's wording.
        click(dialog()!!, nodes(dialog()!!).first { SemanticsActions.OnClick in it.config }.text())
        val browser = shadowOf(host).nextStartedActivity
        // Only the part after /pages/ is compared, which leaves the server's host out; it is built
        // from the sender slug kitchen, the apps/form path and the app slug lunch given in open().
        assertEquals(android.content.Intent.ACTION_VIEW to "kitchen/apps/form/lunch", browser.action to browser.dataString!!.substringAfter("/pages/"))
    }
}
