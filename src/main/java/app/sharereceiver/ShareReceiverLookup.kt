package app.sharereceiver

import com.quaranix.messenger.android.feature.sharereceiver.ShareReceiverActivity

class ShareReceiverLookup(val activity: ShareReceiverActivity, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Kinds 0 and 1 have their own calls; any other value falls through to A().
        return when(kind) {
            0 -> activity.z()
            1 -> activity.i()
            else -> activity.A()
        }
    }
}
