/*
 * Covers the communities screens from Ada's side. communities signs her in, taps the communities
 * row in the home menu tab and builds the list screen that starts; tab selects one of its three
 * tabs and finds that tab's fragment by its type argument. row and tap find a community's row by
 * its exact name and press a labelled button in it. Tests follow membership changes through the
 * backend's member maps and check that each list loads once and pages through 25 communities. They
 * also check that details close on a 404, and that an accepted invitation opens details with the
 * title, the members' pictures and the info. Waits that depend on the pager or toolbar go through
 * onFrames, which advances the main looper between checks.
 */
package com.quaranix.messenger.android

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.communities.info.CommunitiesListFragment
import app.communities.info.CommunityInfoFragment
import app.page.MenuNavigationsFragment
import backend.BackendStandIn
import com.google.android.material.tabs.TabLayout
import com.quaranix.messenger.android.feature.communities.CommunitiesListActivity
import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity
import com.quaranix.messenger.android.feature.home.HomeActivity
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

/** The communities list (from the home screen's menu), paging, accepting an invitation, a community's details (title, members, info; closed when it fails to load). */
@RunWith(RobolectricTestRunner::class)
class CommunitiesTest : StandInTest() {
    /** Signs Ada in, opens the menu tab of the home screen and taps its communities row. */
    private fun communities(): CommunitiesListActivity {
        SignedIn.signIn(backend, ada.email, "secret")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.navView.selectedItemId = 104
        waitFor("menu") { home.activeFragment is MenuNavigationsFragment && home.activeFragment.isVisible }
        val title = RuntimeEnvironment.getApplication().getString(R.string.communities)
        // The row is found by its exact text, the communities string resource, so a row whose
        // label differs is not found and first throws.
        views(home.activeFragment.requireView()).first { (it as? TextView)?.text == title }.performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(CommunitiesListActivity::class.java.name, opened.component!!.className)
        return Robolectric.buildActivity(CommunitiesListActivity::class.java, opened).setup().get()
    }

    /** Selects the list's tab (0 joined, 1 all, 2 invitations) and returns its list. */
    private fun tab(screen: CommunitiesListActivity, position: Int, type: String): RecyclerView {
        // The screen must hold exactly one TabLayout; single throws on none or several.
        views(screen.window.decorView).filterIsInstance<TabLayout>().single().getTabAt(position)!!.select()
        lateinit var fragment: CommunitiesListFragment
        waitFor("$type tab") {
            // A fragment counts only when its communityLocalType argument matches and its view
            // exists, so a tab whose view is not yet created keeps the wait going.
            screen.supportFragmentManager.fragments.filterIsInstance<CommunitiesListFragment>()
                .firstOrNull { it.arguments?.getString("communityLocalType") == type && it.view != null }?.also { fragment = it } != null
        }
        return views(fragment.requireView()).filterIsInstance<RecyclerView>().single()
    }

    /** Waits for [condition] as [waitFor] does, with frames (the pager's scroll and the toolbar's menu come on them). */
    private fun onFrames(what: String, condition: () -> Boolean) =
        waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); condition() }

    /**
     * The row of [name] in [list], once it shows. A list that turned visible while its page was off screen is laid out
     * again with its parents: a layout request that the pager dropped stays set on a parent, which then passes no later
     * request on (the list stayed at 0x0 with its rows in the adapter).
     */
    private fun row(list: RecyclerView, name: String): View {
        // forceLayout marks the list and every ancestor; requestLayout on the root's parent then
        // starts a pass that reaches all of them.
        onFrames(name) { generateSequence<View>(list) { it.parent as? View }.forEach(View::forceLayout); list.rootView.parent.requestLayout(); views(list).any { (it as? TextView)?.text == name } }
        // Only a direct child of the list counts as a row, so an inner view that holds the name is
        // not returned in its place.
        return views(list).first { row -> row.parent == list && views(row).any { (it as? TextView)?.text == name } }
    }

    /** Taps the button labelled [label] on the row of [name] in [list]. */
    private fun tap(list: RecyclerView, name: String, label: Int) {
        val text = RuntimeEnvironment.getApplication().getString(label)
        views(row(list, name)).first { (it as? TextView)?.text == text }.performClick()
    }

    @Test(timeout = 120_000)
    fun joinDeclineAcceptAndLeaveChangeTheMemberships() {
        val club = backend.addCommunity("Club", grace.id)
        // Garden and Orchard are private with Ada invited, Choir has her approved, and Club and
        // Hall are public with no membership for her.
        val garden = backend.addCommunity("Garden", grace.id, public = false).also { it.members[ada.id] = "INVITED" }
        val orchard = backend.addCommunity("Orchard", grace.id, public = false).also { it.members[ada.id] = "INVITED" }
        val choir = backend.addCommunity("Choir", grace.id).also { it.members[ada.id] = "APPROVED" }
        val hall = backend.addCommunity("Hall", grace.id)
        val screen = communities()
        val all = tab(screen, 1, "ALL")
        tap(all, "Club", R.string.community_action_join)
        waitFor("Club joined") { club.members[ada.id] == "APPROVED" }
        // The join that the server approved opens the community.
        waitFor("Club opened") { shadowOf(screen).nextStartedActivity?.getStringExtra("senderId") == club.id }

        val invitations = tab(screen, 2, "INVITATIONS")
        tap(invitations, "Garden", R.string.community_action_decline)
        waitFor("Garden declined") { garden.members[ada.id] == null }
        tap(invitations, "Orchard", R.string.community_action_accept)
        waitFor("Orchard accepted") { orchard.members[ada.id] == "APPROVED" }
        tap(tab(screen, 0, "JOINED"), "Choir", R.string.community_action_leave)
        waitFor("Choir left") { choir.members[ada.id] == null }
        // The decline, accept and leave each changed only their own community; Club's approval
        // from the first step must still hold.
        assertEquals("the others stay", "APPROVED", club.members[ada.id])

        // The details screen: its join button joins; a member's menu leaves, and the screen closes.
        while (shadowOf(screen).nextStartedActivity != null) Unit
        row(tab(screen, 1, "ALL"), "Hall").performClick()
        val details = Robolectric.buildActivity(CommunityDetailsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // Once loaded: the community fetched as the screen opened would be stored over the join.
        onFrames("join button") { details.viewModel.loadingLiveData.value == false && details.binding.joinButton.isShown }
        details.binding.joinButton.performClick()
        waitFor("Hall joined") { hall.members[ada.id] == "APPROVED" }
        val joined = RuntimeEnvironment.getApplication().getString(R.string.community_joined, "Hall")
        onFrames("join message") { views(details.window.decorView).any { (it as? TextView)?.text == joined } }
        // After the join, the join button must be hidden and the toolbar menu must hold the leave
        // item before the leave runs.
        onFrames("leave in the menu") { !details.binding.joinButton.isShown && details.binding.toolbar.menu.findItem(R.id.community_leave) != null }
        details.binding.toolbar.menu.performIdentifierAction(R.id.community_leave, 0)
        waitFor("Hall left") { hall.members[ada.id] == null }
        waitFor("details closed") { details.isFinishing }
    }

    @Test(timeout = 120_000)
    fun detailsThatFailToLoadClose() {
        val hall = backend.addCommunity("Hall", grace.id)
        val screen = communities()
        val list = tab(screen, 1, "ALL")
        // Looking up the row first makes sure Hall is loaded in the list before it is removed from
        // the backend.
        row(list, "Hall")
        // Deleted on the server since the list was fetched: the details' refresh is answered with an error.
        backend.communities.remove(hall.id)
        row(list, "Hall").performClick()
        val details = Robolectric.buildActivity(CommunityDetailsActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        waitFor("details closed") { details.isFinishing }
        // The view model's error handler keeps its last error; the 404 ties the closing to the
        // missing community.
        assertEquals(404, (details.viewModel.errorHandler.lastError as HttpException).code())
    }

    @Test(timeout = 120_000)
    fun eachListLoadsOncePerOpen() {
        backend.addCommunity("Club", grace.id)
        backend.addCommunity("Garden", grace.id, public = false).members[ada.id] = "INVITED"
        backend.addCommunity("Choir", grace.id).members[ada.id] = "APPROVED"
        val screen = communities()
        listOf(Triple(0, "JOINED", "Choir"), Triple(1, "ALL", "Club"), Triple(2, "INVITATIONS", "Garden"))
            .forEach { (position, type, name) -> row(tab(screen, position, type), name) }
        // The served count is read once all three lists have shown their rows.
        val fetched = backend.served["GET /web/communities"]
        val later = System.currentTimeMillis() + 3_000
        // Three seconds of wall time pass, during which any repeated fetching would raise the
        // served count.
        waitFor("3 s") { System.currentTimeMillis() > later }
        // A list that stored rows fetched again as the rows invalidated it, without end.
        assertEquals(fetched, backend.served["GET /web/communities"])
    }

    @Test(timeout = 120_000)
    fun listLoadsPageByPage() {
        (1..25).forEach { backend.addCommunity("Club %02d".format(it), grace.id) }
        val list = tab(communities(), 1, "ALL")
        // The first page holds 20; the rest comes as the list reaches its end.
        waitFor("all 25 communities") { list.adapter?.itemCount == 25 }
    }

    @Test(timeout = 120_000)
    fun invitationIsAcceptedAndTheCommunityOpensWithItsInfo() {
        val garden = backend.addCommunity("Garden", grace.id, public = false, description = "Tomatoes and more")
        garden.members[ada.id] = "INVITED"
        // Grace and Linus have pictures; Ada has none.
        val linus = backend.addUser("Linus", "Torvalds", "linus@intranet.test").also { garden.members[it.id] = "APPROVED" }
        // An 8x8 RGB image encoded as PNG with ImageIO serves as the picture for both users.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        listOf(grace, linus).forEach { user ->
            backend.uploads["avatar-${user.id}"] = BackendStandIn.Upload("avatar-${user.id}", "avatar.png", "image/png", png)
            // avatars maps each user's id to the upload id under which the picture is stored.
            backend.avatars[user.id] = "avatar-${user.id}"
        }
        val screen = communities()
        val list = tab(screen, 2, "INVITATIONS")
        waitFor("invitation") { views(list).any { (it as? TextView)?.text == "Garden" } }
        val accept = RuntimeEnvironment.getApplication().getString(R.string.community_action_accept)
        views(list).first { (it as? TextView)?.text == accept }.performClick()
        waitFor("membership") { garden.members[ada.id] == "APPROVED" }

        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(CommunityDetailsActivity::class.java.name, opened.component!!.className)
        val details = Robolectric.buildActivity(CommunityDetailsActivity::class.java, opened).setup().get()
        // The wait needs Garden with status APPROVED, so the screen shows the accepted invitation
        // rather than the earlier invited state.
        waitFor("details") { details.viewModel.globalState.value?.let { it.displayName == "Garden" && it.membershipStatus == MembershipStatus.APPROVED } == true }
        // Its title, and its members strip: the members' pictures and how many members it has.
        onFrames("title") { details.binding.titleView.text == "Garden" }
        val strip = details.binding.memberImages
        // A picture fetched from the server fades in: its crossfade ends on the bitmap.
        onFrames("members' pictures") { strip.isShown && views(strip).count { it is ImageView && it.drawable.let { d -> (d as? TransitionDrawable)?.getDrawable(d.numberOfLayers - 1) ?: d } is BitmapDrawable } == 2 }
        // The strip's last child is the count: Grace, Linus and Ada make 3.
        assertEquals("3 members", (strip.getChildAt(strip.childCount - 1) as TextView).text.toString())
        // The screen places the community's feed, whose tabs open on the community's info.
        lateinit var info: CommunityInfoFragment
        // The info fragment sits inside the feed the screen places, so it is searched for through
        // allFragments rather than the screen's own fragment list.
        waitFor("info tab") { allFragments(details.supportFragmentManager).filterIsInstance<CommunityInfoFragment>().firstOrNull()?.also { info = it } != null }
        waitFor("info") { info.viewModel.communityLiveData.value?.description == "Tomatoes and more" }
    }
}
