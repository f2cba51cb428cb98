/*
 * Wraps one of three CommunityDetailsActivity calls as a no-argument function, picked by index on
 * each call.
 */
package app.communities.info

import com.quaranix.messenger.android.feature.communities.CommunityDetailsActivity

// Lambda objects for activity method references
class ActivityProviderLambda(val activity: CommunityDetailsActivity, val index: Int) : () -> Any {
    override fun invoke(): Any {
        // Indices 0 and 1 pick fixed calls; any other index, negatives included, goes to A().
        return when (index) {
            0 -> activity.z()
            1 -> activity.i()
            else -> activity.A()
        }
    }
}
