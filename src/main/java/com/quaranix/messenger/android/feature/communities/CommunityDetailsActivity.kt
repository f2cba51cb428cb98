package com.quaranix.messenger.android.feature.communities

import app.activity.DelegatingActivity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.quaranix.messenger.android.databinding.ActivityCommunityDetailsBinding
import androidx.lifecycle.lifecycleScope
import app.communities.info.CommunityDetailsHandler
import app.communities.info.CommunityItemActions
import app.communities.info.CommunityInfoViewModel
import viewbinding.viewBinding
import app.feed2.FeedHostFragment
import app.feed2.FeedType
import androidx.core.os.bundleOf
import com.quaranix.messenger.android.R
import app.images.ContactImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.data.Community
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import java.util.Calendar
import javax.inject.Inject

class CommunityDetailsActivity : DelegatingActivity(5), CommunityItemActions {

    val binding by viewBinding(ActivityCommunityDetailsBinding::bind)

    @Inject lateinit var imageLoader: ContactImageLoader

    val viewModel by viewModels<CommunityInfoViewModel>()

    var feedFragment : FeedHostFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false) // the title view shows the community's name
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        // Keeps the refresh source active while the screen is shown.
        viewModel.refreshCommunity.observe(this, Observer { })
        // Any change in global state rebuilds the options menu.
        viewModel.globalState.observe(this, Observer {
            invalidateOptionsMenu()
            it?.let { showFeed(it); showJoinButton(it) } // null until the community is stored
        })
        viewModel.removeUserCommunity.observe(this, Observer{
            // The removal runs in this activity's coroutine scope, so it stops if the screen is
            // destroyed first.
            lifecycleScope.launch {
                viewModel.removeUserFromCommunity(it)
            }
        })
        viewModel.deleteCommunity.observe(this, Observer{
            lifecycleScope.launch {
                viewModel.deleteCommunity(it)
            }
        })
        // After a successful delete the cached banner image is cleared before the screen closes. A
        // failed delete still closes the screen.
        viewModel.deleteCommunitySuccess.observe(this, Observer{
            if (it) viewModel.communitiesDAO.clearBannerImage()
            onBackPressed()
        })
        viewModel.leaveCommunitySuccess.observe(this, Observer {
            onBackPressed()
        })
        // The handler's observers: the finish event, the members strip and its loading state, the join results, the title.
        binding.memberImages.imageLoader = imageLoader
        viewModel.finishEvent.observe(this, Observer(CommunityDetailsHandler(this, 0)))
        viewModel.members.observe(this, Observer(CommunityDetailsHandler(this, 1)))
        viewModel.loadingState.observe(this, Observer(CommunityDetailsHandler(this, 2)))
        CommunityDetailsHandler(this, 3)(null)
        viewModel.title.observe(this, Observer(CommunityDetailsHandler(this, 5)))
        viewModel.tracker.track("Community")
    }

    /**
     * The timestamp is taken on every pause, but it is stored only while the session is logged in.
     */
    override fun onPause() {
        super.onPause()
        val currentTimeStamp = Calendar.getInstance().timeInMillis
        if (!viewModel.sessionManager.isLoggedIn) {
            return
        }
        // This runs in the view model's scope, so the write can outlast the pause.
        viewModel.launch { viewModel.storeBannerLastUpdate(currentTimeStamp) }
    }

    /**
     * Places the community's feed once, with the community as its sender: its tabs are the
     * timeline, the community's info and its apps, and it opens on the info tab.
     */
    private fun showFeed(community: Community) {
        if (feedFragment != null) return
        feedFragment = supportFragmentManager.findFragmentByTag("tag_feeds_container_fragment") as FeedHostFragment?
            ?: FeedHostFragment().also {
                it.arguments = bundleOf("senderId" to community.id, "senderName" to community.name,
                    "senderAvatar" to community.imageUrls?.avatar, "feedType" to FeedType.COMMUNITY_TIMELINE)
                supportFragmentManager.beginTransaction().add(R.id.container, it, "tag_feeds_container_fragment").commit()
            }
    }

    /**
     * The join button (ObserverDispatcher's case 6): shown while the user is no member, as Join for an open
     * community and Request for a closed one, and as Requested while a request waits; a tap joins.
     */
    private fun showJoinButton(community: Community) {
        val status = community.membershipStatus
        binding.joinButton.visibility = if (status == MembershipStatus.NONE || status == MembershipStatus.REQUESTED) View.VISIBLE else View.GONE
        binding.joinButton.text = viewModel.formatStringRes(when {
            status == MembershipStatus.REQUESTED -> R.string.community_action_requested
            community.communityIsPublic -> R.string.community_action_join
            else -> R.string.community_action_request
        })
        binding.joinButton.setOnClickListener { if (status == MembershipStatus.NONE) onJoinClicked(community) }
    }

    /** A member's menu offers to leave the community (the view model's primary label). */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val status = viewModel.globalState.value?.membershipStatus
        if (status == MembershipStatus.APPROVED || status == MembershipStatus.ADMIN) {
            menu.add(Menu.NONE, R.id.community_leave, Menu.NONE, viewModel.primaryLabel.value)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val community = viewModel.globalState.value
        if (item.itemId != R.id.community_leave || community == null) return super.onOptionsItemSelected(item)
        onLeaveClicked(community)
        return true
    }

    /** Plugins refresh only after the back press has been handled. */
    override fun onBackPressed() {
        super.onBackPressed()
        feedFragment?.updatePlugins()
    }

    override fun onCommunityClicked(item: Community) {
        // Plain clicks need no action on the details screen.
    }

    /**
     * Request, accept and decline all go through the same version check and do nothing else here.
     */
    override fun onRequestClicked(item: Community) {
        viewModel.startVersionCheck(item)
    }

    override fun onLeaveClicked(item: Community) {
        viewModel.leaveCommunity(item)
    }

    override fun onAcceptInviteClicked(item: Community) {
        viewModel.startVersionCheck(item)
    }

    override fun onDeclineInviteClicked(item: Community) {
        viewModel.startVersionCheck(item)
    }

    override fun onJoinClicked(item: Community) {
        // The join action runs on its own; for a private community the screen closes right away,
        // without waiting for the join to finish.
        GlobalScope.launch(Dispatchers.Main.immediate) { viewModel.performPostJoinAction(item) }
        if(!item.communityIsPublic) {
            onBackPressed()
        }
    }

}
