/*
 * Adds two launchpad links in one group, signs in, opens the launchpad and finds the links among
 * the Compose semantics nodes of its window. Tapping one must start a view intent for exactly that
 * link's URL, read back from Robolectric's record of started activities. nodes() and titles() read
 * the tree afresh on each call, so waitFor sees whatever was composed after the links loaded.
 */
package com.quaranix.messenger.android

import android.content.Intent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.launchpad.LaunchpadActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launchpad lists the company's links from the backend stand-in and a tap opens one. */
@RunWith(RobolectricTestRunner::class)
class LaunchpadTest {
    private val backend = BackendStandIn()

    @After
    fun stop() = endTest(backend)

    @Test
    fun listsItsAppsAndOpensOne() {
        backend.addUser("Ada", "Lovelace", "ada@intranet.test", "secret")
        backend.addLaunchpadLink("Tools", "Travel expenses", "https://expenses.intranet.test/")
        backend.addLaunchpadLink("Tools", "Room booking", "https://rooms.intranet.test/")
        SignedIn.signIn(backend, "ada@intranet.test", "secret")
        val activity = Robolectric.buildActivity(LaunchpadActivity::class.java).setup().get()
        // Rebuilt on every call, so later polls see nodes composed after the data arrives.
        fun nodes() = views(activity.window.decorView).filterIsInstance<ViewRootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        fun titles() = nodes().map { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString { it.text } }
        waitFor("launchpad links") { titles().containsAll(listOf("Travel expenses", "Room booking")) }
        // Matches any single text of the node rather than the joined texts, so a node that merges
        // the title with other text is still found.
        nodes().first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "Room booking" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The link's URL is handed over unchanged.
        assertEquals("https://rooms.intranet.test/", opened.dataString)
    }
}
