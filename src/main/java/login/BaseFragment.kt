/*
 * Gives the app's fragments shared setup: injection on attach, view model factories, a back-press
 * hook, a loading dialog and a lifecycle-bound launcher. layoutFor picks the layout from the
 * constructor's variant before the Fragment constructor runs, which is why that lookup sits in a
 * companion object. When the host activity is a Hilt component manager, view models come from its
 * activity factory, and otherwise from the default one. Either way, requireActivity means the
 * fragment must be attached. Coroutines started with launch are cancelled when the fragment is
 * destroyed.
 */
package login

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.FragmentInjector
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.quaranix.messenger.android.R

/**
 * Base of the app's fragments. Subclasses pass their screen's variant number, which picks the
 * layout the fragment inflates; a layout resource id is taken as it is, and 0 means no layout
 * (the fragment makes its own view in onCreateView).
 */
open class BaseFragment(variant: Int = 0) : Fragment(layoutFor(variant)) {

    /** The fragment's @Inject fields are filled from its activity's component when it attaches. */
    override fun onAttach(context: Context) {
        // super runs first, so the fragment has its host before injection runs.
        super.onAttach(context)
        FragmentInjector.inject(this)
    }

    /** `by viewModels()` makes the app graph's view models, as in the fragment's activity. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = when (val activity = requireActivity()) {
            is GeneratedComponentManager<*> ->
                DefaultViewModelFactories.getActivityFactory(activity as ComponentActivity, super.defaultViewModelProviderFactory)
            else -> super.defaultViewModelProviderFactory
        }

    /** Handles a back press itself and says so; by default the host handles it. */
    open fun onBackPressed(): Boolean = false

    /** The progress dialog the fragment shows while it takes in a result. */
    val loadingDialogManager by lazy { LoadingDialogManager(this) }

    /** Runs [block] while the fragment lives. */
    fun launch(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(block = block)

    private companion object {
        // Listed variants pick their screen's layout. Any other value passes through only if it is
        // a real resource id: 0x7f0d0042 ushr 24 is 0x7f, so it is kept, while 7 or any negative
        // number gives 0.
        @LayoutRes
        fun layoutFor(variant: Int): Int = when (variant) {
            3 -> R.layout.fragment_on_boarding_login // OnBoardingLoginFragment
            9 -> R.layout.page_info_fragment // CybeTorFragment
            6 -> R.layout.fragment_community_info // CommunityInfoFragment
            18 -> R.layout.fragment_comments // CommentsFragment
            4 -> R.layout.fragment_sub_comments // SubCommentsFragment
            19 -> R.layout.fragment_home_feeds // home.news.NewsFragment
            20 -> R.layout.fragment_home_news // feed2.NewsFragment
            21 -> R.layout.fragment_home_notifications // enummap.HomeNotificationsFragment
            15 -> R.layout.fragment_global_search // app.search.SearchFragment
            24 -> R.layout.fragment_form_app // FormAppFragment
            23 -> R.layout.fragment_documents_app // documents.DocumentsFragment
            // Layout ids (0x7f......) pass through; unknown variants and 0 inflate nothing.
            else -> if (variant ushr 24 == 0x7f) variant else 0
        }
    }
}
