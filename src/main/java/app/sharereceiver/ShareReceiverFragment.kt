package app.sharereceiver

import A0.a0_2
import A6.n_2
import Dh.U_2
import J0.Y1_2
import android.os.Bundle
import android.view.View
import app.channels.ItemInsertAdapter
import app.di.ListenerFactory
import app.di.ProcessorFactory
import com.quaranix.messenger.android.feature.sharereceiver.ShareReceiverActivity

class ShareReceiverFragment : BaseShareReceiverFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun C0(view: View, bundle: Bundle?) {
        super.C0(view, bundle)
        // A fresh lazy is created here, so each call builds and adds a new header decoration.
        binding.recyclerView.i(lazy(ShareReceiverFactory(this, 0)).value as ShareHeaderView)
    }

    // One owner lazy is shared by the store, factory and extras producers.
    val viewModelProperty = run {
        // NONE skips locking, so this owner lazy must only be read from one thread.
        val ownerLazy = lazy(
            LazyThreadSafetyMode.NONE, Y1_2(
                ShareReceiverFactory(this, 1), 14
            )
        )
        // The same ownerLazy feeds the store, factory and extras producers, so all of them resolve
        // one owner.
        U_2(ShareReceiverViewModel::class, ViewModelOwnerLookup(ownerLazy, 0),
            a0_2(23, this, ownerLazy), ViewModelOwnerLookup(ownerLazy, 1))
    }
    lateinit var shareToChannelClickedHandlerFactory: ListenerFactory
    lateinit var shareReceiverChannelsAdapterFactory: ProcessorFactory

    override val channelsAdapter: ItemInsertAdapter
        get() = adapterLazy.value as ItemInsertAdapter

    /**
     * The adapter is built once, on first access to channelsAdapter.
     */
    val adapterLazy = lazy(ShareReceiverFactory(this, 3))
    val activityLazyForOnCreate = lazy(ShareReceiverFactory(this, 2))
    /**
     * Both observers use this fragment as owner, so they stop receiving updates once it is
     * destroyed.
     */
    override fun o0(bundle: Bundle?) {
        super.o0(bundle)
        (activityLazyForOnCreate.value as ShareReceiverActivity).viewModel.isLoading.observe(this, n_2(24, ShareReceiverFragmentObserver(this, 0)))
        (activityLazyForOnCreate.value as ShareReceiverActivity).viewModel.channels.observe(this, n_2(24, ShareReceiverFragmentObserver(this, 1)))
    }
}
