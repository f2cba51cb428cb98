/*
 * Checks that tenant settings and global permissions set on the BackendStandIn before sign-in
 * shape what home shows. The test configures the backend, signs Ada in through SignedIn, builds
 * HomeActivity, and looks for the dashboard, the notification bell, a launchpad link drawn by
 * Compose, and the menu's rows. It then follows Settings to the notification settings screen. Each
 * step waits on the UI, because the settings arrive asynchronously.
 */
package com.quaranix.messenger.android

import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.dashboard.DashboardFragment
import backend.BackendStandIn
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.feature.notificationsettings.NotificationSettingsActivity
import com.quaranix.messenger.android.feature.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * What the server says about itself and its tenant, loaded at sign-in: a user whose company has the
 * dashboard, the launchpad and bookmarks on, on a server that offers notifications, sees them all.
 */
@RunWith(RobolectricTestRunner::class)
class TenantSettingsTest : StandInTest() {

    @Test(timeout = 120_000)
    fun tenantSettingsShowTheirScreens() {
        // The server's settings are loaded at sign-in, so the backend must be configured before
        // SignedIn.signIn.
        backend.globalPermissions += listOf("ACCESS_NOTIFICATIONS", "ACCESS_LAUNCHPAD")
        backend.settings += mapOf("personalizedDashboardEnabled" to true, "launchpadActive" to true, "bookmarkEnabled" to true)
        // The dashboard only shows sections listed in its order, so the launchpad section is added
        // there, along with a link for it to display.
        backend.dashboardOrder += BackendStandIn.DashboardSection("launchpad", "launchpad", "Launchpad")
        backend.addLaunchpadLink("Tools", "Room booking", "https://rooms.intranet.test/")
        SignedIn.signIn(backend, ada.email, "secret")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        // The dashboard with its bell, and the launchpad's link on it.
        waitFor("dashboard") { home.activeFragment is DashboardFragment && home.activeFragment.isVisible }
        waitFor("bell") { home.toolbarBinding.homeFragmentToolbar.menu.findItem(R.id.action_notifications)?.isVisible == true }
        val dashboard = home.activeFragment as DashboardFragment
        waitFor("launchpad link") {
            // Advancing the looper clock lets Compose draw frames; the link text is then searched
            // in the merged semantics of every Compose root on the dashboard.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            views(dashboard.requireView()).filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
                .any { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "Room booking" } }
        }

        // The menu's Notifications and Bookmarks rows; settings' push row opens the notification settings.
        home.binding.navView.selectedItemId = 104
        fun row(title: String) = views(home.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text == title }
        waitFor("menu rows") { row("Notifications") != null && row("Bookmarks") != null }
        row("Settings")!!.performClick()
        // Settings is built from the intent the menu row started, and its push row must start
        // NotificationSettingsActivity.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        settings.findViewById<android.view.View>(R.id.push_layout)!!.performClick()
        assertEquals(NotificationSettingsActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
    }
}
