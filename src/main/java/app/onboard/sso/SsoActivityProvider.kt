/*
 * Returns one of the activity's view-model objects on each call, chosen by a fixed kind: the
 * default factory, the store or the default creation extras.
 */
package app.onboard.sso

import com.quaranix.messenger.android.feature.onboard.sso.ReceiveSsoCallbackActivity

// Returns one of the activity's providers, selected by [kind].
internal class SsoActivityProvider(
    private val activity: ReceiveSsoCallbackActivity,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Any kind other than 0 or 1, negatives included, gets the creation extras.
        return when (kind) {
            0 -> {
                activity.defaultViewModelProviderFactory
            }
            1 -> {
                activity.viewModelStore
            }
            else -> {
                activity.defaultViewModelCreationExtras
            }
        }
    }
}
