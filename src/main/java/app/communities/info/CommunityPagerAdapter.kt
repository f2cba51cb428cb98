package app.communities.info

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quaranix.messenger.android.R
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Fragment pager adapter for the community list.
 */
class CommunityPagerAdapter(
    fragment: FragmentActivity,
) : FragmentStateAdapter(fragment.supportFragmentManager, fragment.lifecycle) {
    /**
     * The list fragments, one per community local type.
     */
    val fragments = listOf(
        CommunitiesListFragment().apply {
            // The argument key and value strings must match what CommunitiesListFragment reads,
            // and the list order fixes the tab order: joined, all, invitations.
            arguments = Bundle().apply {
                putString("communityLocalType", "JOINED")
            }
        },
        CommunitiesListFragment().apply {
            arguments = Bundle().apply {
                putString("communityLocalType", "ALL")
            }
        },
        CommunitiesListFragment().apply {
            arguments = Bundle().apply {
                putString("communityLocalType", "INVITATIONS")
            }
        },
    )

    /** The tab icons, by position. */
    val tabIcons = listOf(R.drawable.ic_communities, R.drawable.ic_communities, R.drawable.ic_communities)

    override fun getItemCount() = fragments.size

    /**
     * Returns a new fragment on each call, carrying the arguments of the list entry at that
     * position, so each position always maps to the same community local type.
     */
    override fun createFragment(position: Int): Fragment = CommunitiesListFragment().apply {
        arguments = Bundle(fragments[position].requireArguments())
    }
}
