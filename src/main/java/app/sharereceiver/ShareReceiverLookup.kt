package app.sharereceiver

import com.quaranix.messenger.android.feature.sharereceiver.ShareReceiverActivity

class ShareReceiverLookup(val activity: ShareReceiverActivity, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Kinds 0 and 1 give the view model factory and store; any other value the extras.
        return when(kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
