package app.page

import com.quaranix.messenger.android.databinding.ActivityPageSubscriptionBinding

/**
 * View binder function for the [PageSubscriptionActivity].
 */
class PageSubscriptionBinder {
    companion object {
        /**
         * Method reference to the generated binding's bind function.
         */
        val BIND_FUNCTION = ActivityPageSubscriptionBinding::bind
    }
}
