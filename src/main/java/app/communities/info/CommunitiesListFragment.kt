/*
 * Shows a paged list of communities with pull-to-refresh, an empty view and actions on each item,
 * and sends those actions either to the view model or to the screen's navigator. onViewCreated
 * connects the list to the view model's paged list and loading flag, starts a reload, and reloads
 * again whenever the invalidation tracker reports that communities changed. A primary action
 * stores the tapped community in joining and asks the view model for its join status, and a
 * published status then opens that stored community. Opening, accepting and leaving go through
 * router(), which needs the hosting activity to be a ChatScreen.
 */
package app.communities.info

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import viewbinding.viewBinding
import app.actions.Navigator
import app.base.ChatScreen
import app.content.InvalidationTracker
import app.content.TranslationsRepository
import app.data.Community
import app.images.ContactImageLoader
import com.quaranix.messenger.android.paging.UIPagedListState as ListState
import app.ui.recycler.EdgeSpacingDecoration
import app.ui.recycler.GridSpacingDecoration
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.FragmentCommunitiesListBinding
import com.quaranix.messenger.android.io.network.exceptions.CantAccessCommunitiesException
import javax.inject.Inject
import kotlinx.coroutines.launch
import login.BaseFragment

/**
 * Passed to CommunityAdapter as its CommunityActions, so callbacks from list items arrive in the
 * overrides below.
 */
class CommunitiesListFragment : BaseFragment(R.layout.fragment_communities_list), CommunityActions {

    @Inject lateinit var navigator: ContactImageLoader
    @Inject lateinit var translationsRepository: TranslationsRepository
    @Inject lateinit var invalidationTracker: InvalidationTracker

    private val binding by viewBinding(FragmentCommunitiesListBinding::bind)

    /**
     * Keeping the lazy delegate lets viewModel be a public property that resolves the
     * fragment-scoped view model on first access.
     */
    private val viewModelLazy = viewModels<CommunitiesViewModel>()
    val viewModel get() = viewModelLazy.value

    /**
     * These are lazy because requireContext needs an attached fragment, and each is built once per
     * fragment instance, not once per view.
     */
    private val communityAdapter by lazy { CommunityAdapter(this, navigator, translationsRepository) }
    private val dividerDecoration by lazy { GridSpacingDecoration.divider(requireContext()) }
    private val spacingDecoration by lazy { EdgeSpacingDecoration.topButtomSpacing(requireContext()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.communitiesSwipe.setColorSchemeColors(resources.getColor(R.color.coyo_primary))
        binding.communitiesSwipe.setOnRefreshListener { viewModel.refreshCommunities() }
        binding.communitiesList.layoutManager = LinearLayoutManager(requireContext())
        binding.communitiesList.addItemDecoration(dividerDecoration)
        binding.communitiesList.addItemDecoration(spacingDecoration)
        binding.communitiesList.adapter = communityAdapter
        binding.communitiesList.emptyView = binding.communitiesEmpty

        viewModel.emptyTitle.observe(viewLifecycleOwner, binding.communitiesEmptyTitle::setText)
        viewModel.emptyMessage.observe(viewLifecycleOwner, binding.communitiesEmptyMessage::setText)

        // Every view creation, including a return from the back stack, starts a fresh reload of
        // the view model's localType.
        viewModel.refreshCommunities()
        if (viewModel.isLoading.value == true) {
            ListState.EMPTY
        }

        viewModel.communityPagedList.observe(viewLifecycleOwner, Observer {
            communityAdapter.submitList(it)
        })

        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            binding.isEmpty = it
        })

        // joinStatus only ever carries SUCCESS, because the view model filters out every other
        // status before publishing.
        // The joined community opens, as after an accepted invitation.
        viewModel.joinStatus.observe(viewLifecycleOwner, Observer {
            // joining is read when the event arrives, so if a second primary action replaced it
            // before the status came back, the later community opens; if it is null, nothing
            // opens.
            joining?.let { router().openCommunity(it.id) }
        })

        invalidationTracker.communitiesUpdated.observe(viewLifecycleOwner, Observer {
            viewModel.refreshCommunities()
        })
    }

    /**
     * requireActivity throws when the fragment is detached, and the cast throws when the host is
     * not a ChatScreen.
     */
    fun router(): Navigator = (requireActivity() as ChatScreen).navigator

    override fun openCommunity(item: Community) {
        try {
            router().openCommunity(item.id)
        } catch (e: CantAccessCommunitiesException) {
            // The toast shows when accessErrorText emits, not at the moment of the catch; each
            // caught failure replaces the observer of an earlier one.
            viewModel.accessErrorText.removeObservers(viewLifecycleOwner)
            viewModel.accessErrorText.observe(viewLifecycleOwner, Observer {
                Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
            })
        }
    }

    /** The community whose join the primary action asked for last. */
    private var joining: Community? = null

    /**
     * No join starts here; the community opens only from the joinStatus observer, once its status
     * is published.
     */
    override fun onCommunityPrimaryAction(item: Community) {
        joining = item
        viewModel.checkCommunityActionState(item)
    }

    /**
     * joinCommunity only launches a coroutine, so the community opens before the join request and
     * the later refresh finish.
     */
    override fun onCommunityAccepted(item: Community) {
        viewModel.joinCommunity(item)
        router().openCommunity(item.id)
    }

    /**
     * Declining and leaving call the same repository method, launched in the view model's scope,
     * so the call does not depend on this fragment's view lifecycle.
     */
    override fun onCommunityDeclined(item: Community) {
        viewModel.launch { viewModel.communityRepository.leaveCommunity(item) }
    }

    override fun onCommunityLeft(item: Community) {
        viewModel.launch { viewModel.communityRepository.leaveCommunity(item) }
    }

    /**
     * requireContext is evaluated inside the coroutine, so it throws if the fragment has been
     * detached by the time this body runs.
     */
    override fun loadCommunity(item: Community) {
        launch {
            navigator.loadCommunity(requireContext(), item)
        }
    }
}
