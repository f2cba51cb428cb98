/*
 * Shows the stored notifications as a paged list and turns user actions into view-model calls.
 * Observers set up in onCreate feed the paged list to the adapter, mirror the refresh and loading
 * flags onto the swipe indicator, open the target of a loaded notification and show the read-all
 * toast. onViewCreated wires the views and must run before onResume, which reads the layout
 * manager. Pull-to-refresh, onResume and the menu action each run their network work in the view
 * model's coroutine scope.
 */
package app.enummap

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import viewbinding.viewBinding
import app.di.ViewModelFactory
import app.actions.Navigator
import app.camera.WorkplaceLinks
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.FragmentHomeNotificationsBinding
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import kotlinx.coroutines.launch
import login.BaseFragment

class HomeNotificationsFragment : BaseFragment(21), TabReselectListener {

    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var navigator: Navigator


    val viewModel: NotificationsViewModel by viewModels()


    val binding by viewBinding(FragmentHomeNotificationsBinding::bind)


    /**
     * Built on first use; a tap launches loadNotification, whose result reaches the notifications
     * observer in onCreate rather than coming back here.
     */
    private val adapter by lazy {
        NotificationsAdapter(
            onSelected = { notification ->
                viewModel.launch {
                    viewModel.loadNotification(notification)
                }
            }
        )
    }
    /**
     * Assigned in onViewCreated; reading it before then throws.
     */
    private lateinit var layoutManager: LinearLayoutManager

    private val itemDecoration by lazy { NotificationItemDecoration() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.recyclerView.adapter = adapter

        binding.swipeRefresh.setColorSchemeColors(
            binding.swipeRefresh.context.getColor(R.color.primary)
        )
        // The indicator is switched on before the fetch and off after it; the callback also clears
        // it with postValue, which may be called off the main thread.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.launch {
                viewModel.isRefreshing.value = true
                // Page 0 with the second argument true is the same call that onResume makes for a
                // stale list.
                // A failed load shows its message.
                if (!viewModel.notificationRepository.fetchNotificationsPage(0, true) {
                    viewModel.isRefreshing.postValue(false)
                }) observeErrors()
                viewModel.isRefreshing.value = false
            }
        }

        (activity as? AppCompatActivity)
            ?.supportActionBar
            ?.setTitle(viewModel.screenTitle)
    }

    /**
     * Does nothing on an empty list; otherwise it starts marking everything as seen and jumps to
     * the top without waiting for that call.
     */
    override fun onTabReselected() {
        if (adapter.itemCount > 0) {
            viewModel.launch {
                viewModel.notificationRepository.markAllAsSeen()
            }
            binding.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Shows each error message as a short snackbar over the root view while the view lifecycle is
     * active.
     */
    fun observeErrors() {
        viewModel.errorMessages.observe(viewLifecycleOwner, Observer {
            Snackbar.make(binding.root, it, Snackbar.LENGTH_SHORT).show()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These observers use the fragment's own lifecycle, so they are registered once per
        // fragment; opening the screen also marks all notifications as seen.
        viewModel.notificationList.observe(this, Observer { adapter.submitList(it) })
        viewModel.launch {
            viewModel.notificationRepository.markAllAsSeen()
        }

        // Both isRefreshing and loading drive the same indicator, so whichever changed last
        // decides whether it spins.
        viewModel.isRefreshing.observe(this, Observer {
            binding.swipeRefresh.isRefreshing = it
        })

        viewModel.loading.observe(this, Observer {
            binding.swipeRefresh.isRefreshing = it
        })

        // Any single loaded notification triggers a full redraw of the list, not a targeted item
        // update.
        // The loaded one is the tapped one: the timeline item it names opens.
        viewModel.notifications.observe(this, Observer {
            adapter.notifyDataSetChanged()
            if (TargetTypeEnum.getByValueOrNull(it.target?.name) in listOf(TargetTypeEnum.TIMELINE_ITEM, TargetTypeEnum.POST)) it.targetId?.let(navigator::openAutoPost)
            // A news notification opens its article (a link to an article that isn't stored opens it by the link's ids).
            if (TargetTypeEnum.getByValueOrNull(it.target?.name) == TargetTypeEnum.BLOG_ARTICLE) it.target?.url?.let { url ->
                viewModel.openNewsUrl(url, { news -> navigator.openNewsItem(news, true) }, { navigator.openNewsItem(WorkplaceLinks.parseBlogArticle(url), true) })
            }
        })

        // The event's value is ignored; any emission shows the fixed success text.
        viewModel.showToast.observe(this, Observer {
            val duration = Toast.LENGTH_SHORT
            val hasPostedRootMessage = Toast.makeText(context, context?.getString(R.string.successfully_readed), duration)
            hasPostedRootMessage.show()
        })

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates only into an empty menu, so a repeated call does not add the items twice.
        if (menu.size() == 0) {
            inflater.inflate(R.menu.messenger_notification_menu, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Loading is true only while markAllAsRead runs, and the loading observer shows it on
            // the swipe indicator.
            R.id.actionresetCounters -> {
                viewModel.launch {
                    viewModel.mutableLoading.value = true
                    val response = viewModel.notificationRepository.markAllAsRead()
                    viewModel.mutableLoading.value = false
                    // the confirmation toast is shown at most three times
                    if (response != null && response.isSuccessful && response.body() != null &&
                        viewModel.sharedPrefsStorage.readAllNotificationToastCount < 3
                    ) {
                        // The prefix increment writes the new count through the property; with a
                        // count of 2 it becomes 3 and the toast shows, and later taps skip it
                        // because 3 < 3 fails.
                        viewModel.sharedPrefsStorage.readAllNotificationToastCount =
                            ++viewModel.sharedPrefsStorage.readAllNotificationToastCount
                        viewModel.showToast.value = true
                    }
                }
                // Returning true marks the item as handled; any other id returns false so normal
                // menu processing continues.
                true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 0 only after more than 60000 ms since the tracker's last update and while
        // the user is at the top: position 0 or 1, or -1 when no item is fully visible. Example:
        // last update 90 s ago with item 1 first → reload; item 5 first → none.
        if (System.currentTimeMillis() - viewModel.invalidationTracker.lastUpdateTime > 60000L &&
            layoutManager.findFirstCompletelyVisibleItemPosition() < 2) {
            viewModel.launch {
                viewModel.isRefreshing.value = true
                // A failed load shows its message.
                if (!viewModel.notificationRepository.fetchNotificationsPage(0, true) {
                    viewModel.isRefreshing.postValue(false)
                }) observeErrors()
                viewModel.isRefreshing.value = false
            }
        }
    }
}
