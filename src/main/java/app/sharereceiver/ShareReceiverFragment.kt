/*
 * Hosts the share-target list, wiring in pieces that ShareReceiverFactory builds by kind. The view
 * model comes from the host activity's store through ViewModelOwnerLookup, so it lives as long as
 * the activity. onCreate observes the host ShareReceiverActivity's view model, and onViewCreated
 * adds the sticky header decoration to the list.
 */
package app.sharereceiver

import android.os.Bundle
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.internal.GeneratedComponentManager
import g6.ActivityComponentImpl
import com.quaranix.messenger.android.feature.sharereceiver.ShareReceiverActivity

class ShareReceiverFragment : BaseShareReceiverFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The lazy is read at once, so a new header decoration is built each time the view is
        // created.
        binding.recyclerView.addItemDecoration(lazy(ShareReceiverFactory(this, 0)).value as ShareHeaderView)
    }

    // One owner lazy is shared by the store, factory and extras producers.
    val viewModelProperty = run {
        // Locking is skipped; the owner resolves to the host activity on first use by any of the
        // three producers.
        val ownerLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE) { ShareReceiverFactory(this, 1)()!! }
        ViewModelLazy(ShareReceiverViewModel::class, { ViewModelOwnerLookup(ownerLazy, 0)() as ViewModelStore },
            { (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
            { ViewModelOwnerLookup(ownerLazy, 1)() as CreationExtras })
    }
    /** The host activity's component, which the click handler and the adapter are built from. */
    val component: ActivityComponentImpl by lazy {
        (requireActivity() as GeneratedComponentManager<*>).generatedComponent() as ActivityComponentImpl
    }

    override val channelsAdapter: ShareReceiverAdapter
        get() = adapterLazy.value as ShareReceiverAdapter

    /**
     * The adapter is built on the first read of channelsAdapter; that read needs an attached
     * fragment.
     */
    val adapterLazy = lazy(ShareReceiverFactory(this, 3))
    val activityLazyForOnCreate = lazy(ShareReceiverFactory(this, 2))
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        (activityLazyForOnCreate.value as ShareReceiverActivity).viewModel.isLoading.observe(this, ShareReceiverFragmentObserver(this, 0))
        (activityLazyForOnCreate.value as ShareReceiverActivity).viewModel.channels.observe(this, ShareReceiverFragmentObserver(this, 1))
    }
}
