package app.communities.info

import com.quaranix.messenger.android.databinding.ActivityCommunityDetailsBinding

/**
 * View binder function for the [CommunityDetailsActivity].
 */
class CommunityDetailsBinder {
    companion object {
        /**
         * Method reference to the generated binding's bind function.
         */
        val BIND_FUNCTION = ActivityCommunityDetailsBinding::bind
    }
}
