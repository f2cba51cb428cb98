/*
 * Shows the dashboard screen. When the view is created it starts the people fetch and a collecting
 * job in the view lifecycle scope, links swipe-to-refresh to the view model's refresh and loading
 * flag, and sets the Compose content. onStart refreshes the menu model and copies the launchpad
 * animation preference into the view model. onResume adjusts the home activity's toolbar, app bar
 * and action button, then asks the attached host to refresh pending counts. The host is only
 * captured in onAttach.
 */
package app.dashboard

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import viewbinding.viewBinding
import app.camera.WebUrlResolver
import app.actions.DeepLinkRouter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import launchpad.LaunchpadViewModel
import app.di.RepositoryFactory
import app.di.ViewStateFactory
import app.images.ImageLoader
import g6.NavigatorFactory
import app.form.viewmodel.DashboardViewModel
import app.home.HostActivityCallback
import app.menu.MenuModel
import com.quaranix.messenger.android.databinding.FragmentDashboardBinding
import com.quaranix.messenger.android.feature.home.HomeActivity
import javax.inject.Inject
import kotlinx.coroutines.launch
import messenger.ui.showAnimated

class DashboardFragment : DashboardBaseFragment(0) {

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var imageUrlFormatter: WebUrlResolver

    lateinit var activityPresenterFactory: NavigatorFactory
    lateinit var viewStateFactory: ViewStateFactory
    lateinit var repositoryFactory: RepositoryFactory

    val binding by viewBinding(DashboardBindingFactory)
    val viewModel: app.dashboard.DashboardViewModel by viewModels()
    val homeViewModel: DashboardViewModel by viewModels()
    val launchpadViewModel: LaunchpadViewModel by viewModels()
    /**
     * Built on first use without synchronization. requireActivity throws if the fragment is not
     * attached at that moment.
     */
    val deepLinkRouter by lazy(LazyThreadSafetyMode.NONE) { DeepLinkRouter(requireActivity(), navigator()) }
    val menuModel: MenuModel by lazy(LazyThreadSafetyMode.NONE) { MenuModel(this) }
    /**
     * Set in onAttach only when the context implements the callback. Otherwise it stays null, and
     * onResume skips the pending-count refresh.
     */
    private var host: HostActivityCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity()
        // Runs in the view lifecycle scope, so the fetch is cancelled when the view is destroyed,
        // even if the fragment lives on.
        viewLifecycleOwner.lifecycleScope.launch {
            FetchPeopleJob(viewModel).invoke()
        }
        binding.swipeRefresh.apply {
            setColorSchemeColors(context.getColor(2131099675))
            setOnRefreshListener {
                viewModel.refresh()
            }
        }

        // The jobs post false once their calls finish or fail, which stops the refresh spinner.
        // The observer is removed together with the view.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            binding.swipeRefresh.isRefreshing = it
        }

        // The order that onStart's refresh loads is applied as it comes, with its hero teaser.
        viewLifecycleOwner.lifecycleScope.launch {
            DashboardCollectJob(this@DashboardFragment).run()
        }

        // The content is the section handler's case 6, which gets the composer and its change flags.
        binding.composeView.setContent(composableLambdaInstance(6, true, DashboardSectionHandler(this, 6)) as @Composable () -> Unit)
    }

    override fun onResume() {
        super.onResume()
        val activity = this.activity
        // The toolbar, app bar, button and title changes apply only under HomeActivity. Other
        // hosts skip all of them.
        if (activity is HomeActivity) {
            activity.toolbarBinding.menuCenter.visibility = View.VISIBLE
            activity.binding.appBarLayout.setExpanded(true, true)
            activity.binding.floatActionButton.showAnimated(200L)
            viewModel.screenTitle.observe(activity, activity::setTitle)
        }

        host?.refreshPendingCounts()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Track host callback
        if (context is HostActivityCallback) {
            host = context
        }
    }

    override fun onStart() {
        super.onStart()
        menuModel.refresh()
        viewModel.apply {
            // When the preference has never been written this defaults to true, so the animation
            // is on.
            mutableAnimationState.value = sharedPrefsStorage.preferences.getBoolean(
                "launchpad_animation",
                true,
            )
        }
    }
}
