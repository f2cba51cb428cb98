/*
 * Hosts the news feed list. On first creation it asks the view model to refresh, then forwards the
 * paged news list into the adapter and routes loading, error, info, path and invalidation updates
 * to observers tied to this fragment's lifecycle. The layout manager, adapter and spacing
 * decoration are created lazily once per fragment and reattached to each new view in
 * onViewCreated, while onDestroyView detaches the layout manager. Pull-to-refresh and the host's
 * scroll-to-top request drive the list, and taps open articles or pages through the host screen's
 * navigator.
 */
package app.feed2

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.likes.ObserverWrapper
import app.images.ContactImageLoader
import app.camera.ViewUtils
import app.continuation.SessionStore
import viewbinding.viewBinding
import androidx.lifecycle.Observer
import app.actions.Navigator
import app.base.ChatScreen
import app.news.NewsListItem
import app.content.InvalidationTracker
import app.ui.recycler.EdgeSpacingDecoration
import app.di.ViewModelFactory
import com.quaranix.messenger.android.databinding.FragmentHomeNewsBinding
import com.quaranix.messenger.android.ui.recyclerview.SmootherScrollingLinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import login.BaseFragment

/**
 * A fragment that shows the news feed with pull-to-refresh.
 */
@AndroidEntryPoint
class NewsFragment : BaseFragment(20), ChannelRepository, NewsItemClickedHandler {

    /**
     * Built once per fragment, so it outlives each view; onDestroyView shows why it must be
     * detached.
     */
    private val layoutManager: SmootherScrollingLinearLayoutManager by lazy {
        NewsAdapterFactory(this, 0)() as SmootherScrollingLinearLayoutManager
    }

    private val adapter: NewsItemAdapter by lazy {
        NewsAdapterFactory(this, 1)() as NewsItemAdapter
    }

    private val itemDecoration: EdgeSpacingDecoration by lazy {
        // Adds 16 dp of edge spacing, converted to pixels for the current display density. It
        // needs an attached context, and it is first read in onViewCreated.
        EdgeSpacingDecoration(ViewUtils.dpToPx(requireContext(), 16))
    }

    @Inject
    lateinit var imageLoader: ContactImageLoader

    @Inject
    lateinit var sharedPrefsStorage: SessionStore

    val viewModel: NewsFeedViewModel2 by viewModels()

    /** The screen that hosts the tab; a host of another kind throws. */
    fun requireMainActivity(): ChatScreen = requireActivity() as ChatScreen

    /** Opens links in the host screen. */
    val linkOpener: Navigator
        get() = requireMainActivity().navigator

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var invalidationTracker: InvalidationTracker

    val binding: FragmentHomeNewsBinding by viewBinding(HomeNewsBindingFunction)

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null bundle means a fresh start. When the fragment is being restored, the fetch is
        // skipped.
        if (savedInstanceState == null) {
            viewModel.refresh()
        }

        // Using the fragment as owner keeps these links across view recreation, so they are set up
        // once here rather than for each view.
        viewModel.newsPagedList.observe(this, Observer { adapter.submitList(it) })

        viewModel.isLoading.observe(this, ObserverWrapper(14, HomeNewsObserver(this, 1)))
        viewModel.errorMessage.observe(
                this,
                ObserverWrapper(14, HomeNewsObserver(this, 2)))
        viewModel.infoMessage.observe(
                this,
                ObserverWrapper(14, HomeNewsObserver(this, 3)))
        viewModel.openPath.observe(
                this,
                ObserverWrapper(14, HomeNewsObserver(this, 4)))
        invalidationTracker.invalidated.observe(
                this,
                ObserverWrapper(14, HomeNewsObserver(this, 5)))
        // A tapped sender's page opens once it is loaded (PageLoader).
        viewModel.selectedPageIdLiveData.observe(this) { pageId -> pageId?.let { linkOpener.openPage(it) } }
    }

    override fun onDestroyView() {
        // A RecyclerView refuses a layout manager still attached to another RecyclerView.
        // Releasing the lazily kept manager here lets the next view reuse it.
        view?.let { FragmentHomeNewsBinding.bind(it).recyclerView.layoutManager = null }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            binding.recyclerView.let { rv ->
                rv.layoutManager = layoutManager
                rv.addItemDecoration(itemDecoration)
                rv.adapter = adapter
            }

        binding.swipeRefreshLayout.apply {
            setColorSchemeColors(
                context.getColor(2131099675)
            )
            // Each pull starts the same refresh as a fresh fragment start.
            setOnRefreshListener {
                viewModel.refresh()
            }
        }
    }

    /** Opens the tapped news article. */
    override fun onItemClicked(item: NewsListItem) = linkOpener.openNewsItem(item.news, false)

    override fun scrollToTop() {
        // Skips scrolling when the list is empty, where position 0 does not exist.
        if (adapter.itemCount > 0)
            binding.recyclerView.smoothScrollToPosition(0)
    }
}
