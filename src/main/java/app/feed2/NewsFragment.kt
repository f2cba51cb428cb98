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
import app.observers.FragmentObserver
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
class NewsFragment : BaseFragment(20), ChannelRepository {

    private val layoutManager: SmootherScrollingLinearLayoutManager by lazy {
        SmootherScrollingLinearLayoutManager(requireContext())
    }

    private val adapter: NewsItemAdapter by lazy {
        NewsItemAdapter(this, viewModel, imageLoader, sharedPrefsStorage)
    }

    private val itemDecoration: EdgeSpacingDecoration by lazy {
        EdgeSpacingDecoration(ViewUtils.dpToPx(requireContext(), 16))
    }

    @Inject
    lateinit var imageLoader: ContactImageLoader

    @Inject
    lateinit var sharedPrefsStorage: SessionStore

    val viewModel: NewsFeedViewModel by viewModels()

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var invalidationTracker: InvalidationTracker

    val binding: FragmentHomeNewsBinding by viewBinding(FragmentHomeNewsBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a fresh creation triggers a refresh; after a configuration change or state restore
        // the view model keeps its data, so refreshing again would repeat the load.
        if (savedInstanceState == null) {
            viewModel.refresh()
        }

        // Observers use the fragment as owner rather than the view lifecycle, so they are
        // registered once per fragment instance and outlive view recreation.
        viewModel.showSubscriptionRequestsBanner.observe(this, FragmentObserver(this, 16))

        // Each HomeNewsObserver takes a distinct mode number that picks which stream it handles;
        // the numbers must stay unique across these registrations.
        viewModel.showEmptyState.observe(this, ObserverWrapper(14, HomeNewsObserver(this, 1)))
        viewModel.subscriptions.observe(
                this,
                ObserverWrapper(14, HomeNewsObserver(this, 2)))
        viewModel.orderedSubscriptions.observe(
                this,
                ObserverWrapper(14, HomeNewsObserver(this, 3)))
        viewModel.refreshing.observe(
                this,
                ObserverWrapper(14, HomeNewsObserver(this, 4)))
        invalidationTracker.invalidated.observe(
                this,
                ObserverWrapper(14, HomeNewsObserver(this, 5)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // The layout manager, decoration and adapter are lazy fragment fields, so a recreated
            // view reuses the same instances.
            binding.recyclerView.let { rv ->
                rv.layoutManager = layoutManager
                rv.addItemDecoration(itemDecoration)
                rv.adapter = adapter
            }

        binding.swipeRefreshLayout.apply {
            setColorSchemeColors(
                context.getColor(2131099675)
            )
            // Pull-to-refresh goes through the same view model refresh as the first creation, so
            // the refreshing stream drives the spinner state.
            setOnRefreshListener {
                viewModel.refresh()
            }
        }
    }

    override fun scrollToTop() {
        // Scrolling is skipped on an empty list, since position zero does not exist there.
        if (adapter.itemCount > 0)
            binding.recyclerView.smoothScrollToPosition(0)
    }
}
