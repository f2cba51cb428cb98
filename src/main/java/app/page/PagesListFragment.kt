/*
 * Shows a scrolling list of pages with pull-to-refresh, follow toggling and navigation to a page.
 * The fragment acts as the adapter's item and action callbacks. The adapter's image loader and
 * translations come from the hosting activity's app component. Refreshes run on the IO dispatcher
 * in the view model's scope, and the view model's paged list and loading state drive the adapter
 * and the spinner.
 */
package app.page

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager
import app.data.PageEntity
import databinding.FragmentPagesListBinding
import app.actions.Navigator
import app.base.ChatScreen
import app.content.TranslationsRepository
import app.images.ContactImageLoader
import dagger.hilt.internal.GeneratedComponentManager
import g6.ActivityComponentImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.BaseFragment
import viewbinding.viewBinding

open class PagesListFragment : BaseFragment(R.layout.fragment_pages_list), FeaturedPostItem, PageActionHandler {
    private val binding: FragmentPagesListBinding by viewBinding(FragmentPagesListBinding::bind)

    private val linearLayoutManager by lazy { SmootherScrollingLinearLayoutManager(requireContext()) }
    /**
     * Lazy, so the activity cast runs on first use in onViewCreated; it throws ClassCastException
     * unless the host activity provides ActivityComponentImpl.
     */
    private val pagesAdapter by lazy {
        // The adapter's dependencies are taken from the app component behind the activity.
        val component = ((requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl).appComponent
        PageListAdapter(
            this,
            this,
            component.contactImageLoaderProvider.get() as ContactImageLoader,
            this,
            component.translationsRepository.get() as TranslationsRepository
        )
    }
    val pagesViewModel: PageListViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            swipeRefresh.setColorSchemeColors(requireContext().getColor(R.color.purple_500))
            // Pulling starts a refresh; the loading state observed below is what turns the spinner
            // off again.
            swipeRefresh.setOnRefreshListener {
                pagesViewModel.loadingState.value = true
                pagesViewModel.viewModelScope.launch(Dispatchers.IO) { pagesViewModel.refreshAllPages() }
            }

            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = pagesAdapter
        }

        // Setting loading true before the first load shows the spinner at once; the first load
        // runs on every view creation, including a return from the back stack.
        pagesViewModel.loadingState.value = true
        with(pagesViewModel) {
            viewModelScope.launch(Dispatchers.IO) { refreshAllPages() }
        }

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // even if the fragment lives on.
        pagesViewModel.pagedList.observe(viewLifecycleOwner) { pagesList ->
            pagesAdapter.submitList(pagesList)
        }

        pagesViewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            binding.swipeRefresh.isRefreshing = isLoading
        }
    }

    override fun onFollowClicked(item: PageEntity) = pagesViewModel.toggleSubscription(item)

    /**
     * The activity is cast on every call, so this throws if the fragment is detached or the host
     * is not a ChatScreen.
     */
    fun navigator(): Navigator = (requireActivity() as ChatScreen).navigator

    override fun onPageClicked(pageItem: PageEntity) {
        navigator().openPage(pageItem.id)
    }

    companion object {
        /**
         * Argument key under which PagesPagerAdapter stores "SUBSCRIBED" or "ALL".
         */
        const val ARG_PAGE_LOCAL_TYPE = "pageLocalType"
    }
}
