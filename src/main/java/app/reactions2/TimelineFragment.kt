/*
 * Connects the timeline view model to a RecyclerView and a SwipeRefreshLayout once the view
 * exists. A pull to refresh calls loadTimeline(true), isLoading drives the spinner, and each paged
 * list from timelinePager goes to TimelineListAdapter. The adapter calls back into openItem and
 * toggleLike; toggleLike runs the view model's toggle on the IO dispatcher. All observers are tied
 * to viewLifecycleOwner, so they stop when the view is destroyed and are added again when it is
 * recreated.
 */
package app.reactions2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.actions.FeatureAccess
import app.content.InvalidationTracker
import app.dashboard.DashboardBaseFragment
import app.di.AppComponent
import app.di.RepositoryFactory
import app.di.ViewStateFactory
import app.data.TimelineItem
import app.persistence.dao.ContactDao
import app.persistence.schema.ItemReaction
import app.websocket.MimeTypeGuesser
import com.quaranix.messenger.android.R
import g6.NavigatorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The home screen's timeline tab: the timeline variant (1) of the dashboard fragments, which
 * inflates the timeline layout and injects these fields when it is attached. It lists the
 * timeline's items (paged, refreshed by a pull), opens them and likes or unlikes them.
 */
class TimelineFragment : DashboardBaseFragment(1) {
    /**
     * These fields are set from outside after construction. Reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityPresenterFactory: NavigatorFactory
    lateinit var viewStateFactory: ViewStateFactory
    lateinit var repositoryFactory: RepositoryFactory
    lateinit var dependencies: AppComponent
    lateinit var newsRepository: ContactDao
    lateinit var preferencesStore: FeatureAccess
    lateinit var mimeTypeGuesser: MimeTypeGuesser
    lateinit var invalidationTracker: InvalidationTracker

    /**
     * Scoped to this fragment through viewModels(), so it is created on first access and the same
     * instance survives configuration changes.
     */
    val viewModel: TimelineViewModel by viewModels()
    lateinit var list: RecyclerView
    lateinit var refresh: SwipeRefreshLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = TimelineListAdapter(this)
        // requireViewById throws if the layout lacks the id, instead of returning null.
        list = view.requireViewById<RecyclerView>(R.id.rvTimeline).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        refresh = view.requireViewById<SwipeRefreshLayout>(R.id.swipe_refresh).also {
            it.setOnRefreshListener { viewModel.loadTimeline(true) }
        }
        // Copies the loading flag into the spinner, so the spinner shows for any load the view
        // model starts, not only for pulls.
        viewModel.isLoading.observe(viewLifecycleOwner) { refresh.isRefreshing = it }
        // Once a new page shows, the next one may load.
        viewModel.timelinePager.observe(viewLifecycleOwner) { adapter.submitList(it) { viewModel.isRefreshing.value = false } }
    }

    /** Opens [item] (a tapped row) on the details screen, which shows it by its type: post, event, wiki, story, ... */
    fun openItem(item: TimelineItem) = navigator().openAutoPost(item.id)

    /** Likes or unlikes the item of [row] (the stored like state decides); its count updates from the answer. */
    fun toggleLike(row: ItemReaction) {
        // Launched on the view model, not on this fragment's lifecycle, with Dispatchers.IO, so
        // the work stays off the main thread and outlives this view.
        viewModel.launch(Dispatchers.IO) { viewModel.toggleLike(row, "LIKE") }
    }
}
