package com.quaranix.messenger.android

import android.view.View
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The communities list (from the home screen's menu), paging, accepting an invitation, a community's details and info. */
@RunWith(RobolectricTestRunner::class)
class CommunitiesTest : StandInTest() {
    /** Signs Ada in, opens the menu tab of the home screen and taps its communities row. */
    private fun communities(): CommunitiesListActivity {
        SignedIn.signIn(backend, ada.email, "secret")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.navView.selectedItemId = 104
        waitFor("menu") { home.activeFragment is MenuNavigationsFragment && home.activeFragment.isVisible }
        val title = RuntimeEnvironment.getApplication().getString(R.string.communities)
        views(home.activeFragment.requireView()).first { (it as? TextView)?.text == title }.performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(CommunitiesListActivity::class.java.name, opened.component!!.className)
        return Robolectric.buildActivity(CommunitiesListActivity::class.java, opened).setup().get()
    }

    /** Selects the list's tab (0 joined, 1 all, 2 invitations) and returns its list. */
    private fun tab(screen: CommunitiesListActivity, position: Int, type: String): RecyclerView {
        views(screen.window.decorView).filterIsInstance<TabLayout>().single().getTabAt(position)!!.select()
        lateinit var fragment: CommunitiesListFragment
        waitFor("$type tab") {
            screen.supportFragmentManager.fragments.filterIsInstance<CommunitiesListFragment>()
                .firstOrNull { it.arguments?.getString("communityLocalType") == type && it.view != null }?.also { fragment = it } != null
        }
        return views(fragment.requireView()).filterIsInstance<RecyclerView>().single()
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
        val screen = communities()
        val list = tab(screen, 2, "INVITATIONS")
        waitFor("invitation") { views(list).any { (it as? TextView)?.text == "Garden" } }
        val accept = RuntimeEnvironment.getApplication().getString(R.string.community_action_accept)
        views(list).first { (it as? TextView)?.text == accept }.performClick()
        waitFor("membership") { garden.members[ada.id] == "APPROVED" }

        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(CommunityDetailsActivity::class.java.name, opened.component!!.className)
        val details = Robolectric.buildActivity(CommunityDetailsActivity::class.java, opened).setup().get()
        waitFor("details") { details.viewModel.globalState.value?.let { it.displayName == "Garden" && it.membershipStatus == MembershipStatus.APPROVED } == true }
        // The screen places the community's feed, whose tabs open on the community's info.
        lateinit var info: CommunityInfoFragment
        waitFor("info tab") { allFragments(details.supportFragmentManager).filterIsInstance<CommunityInfoFragment>().firstOrNull()?.also { info = it } != null }
        waitFor("info") { info.viewModel.communityLiveData.value?.description == "Tomatoes and more" }
    }
}
