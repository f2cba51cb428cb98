/*
 * Hosts the search results fragment and handles what happens when a result is clicked. The
 * activity adds SearchResultsFragment into the container `binding.cl` and acts as the listener for
 * community, page and search events. A community click opens the community through `navigator`. If
 * that throws CantAccessCommunitiesException, the activity starts watching `communityAccessError`
 * and shows each message it delivers in a dialog. A page click opens the page by its id.
 */
package com.quaranix.messenger.android.feature.search

import android.app.AlertDialog
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.commit
import app.activity.DelegatingActivity
import com.quaranix.messenger.android.io.network.exceptions.CantAccessCommunitiesException
import communities.CommunityItemListener
import com.quaranix.messenger.android.databinding.ActivitySearchBinding
import app.communities.info.CommunityItem
import app.page.PageItem
import pages.PageItemListener
import search.SearchListener
import search.SearchResultsFragment
import search.SearchViewModel
import viewbinding.viewBinding

class SearchActivity : DelegatingActivity(10), CommunityItemListener, PageItemListener, SearchListener {

    private val binding by viewBinding(ActivitySearchBinding::bind)
    private val viewModel by viewModels<SearchViewModel>()
    /**
     * Created lazily, so a fragment instance is only built when onCreate first adds it.
     */
    private val resultsFragment by lazy { SearchResultsFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(binding.cl.id, resultsFragment)
            }
        }

        viewModel.loadingState.observe(this) {
        }
    }

    override fun onCommunityClick(item: CommunityItem) {
        try {
            navigator.openCommunity(item.community.id)
        } catch (e: CantAccessCommunitiesException) {
            // Without access, wait for the view model to deliver what should be shown instead
            viewModel.communityAccessError.removeObservers(this)
            viewModel.communityAccessError.observe(this) { showAnnouncementDialog(it) }
        }
    }

    override fun onPageClick(pageItem: PageItem) {
        navigator.openPage(pageItem.page.id)
    }

    /**
     * The OK button has a null listener, so pressing it only closes the dialog.
     */
    private fun showAnnouncementDialog(message: String) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
