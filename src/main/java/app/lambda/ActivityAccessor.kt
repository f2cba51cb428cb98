package app.lambda

import com.quaranix.messenger.android.feature.notificationsettings.NotificationSettingsActivity
import kotlin.jvm.internal.Lambda

class ActivityAccessor(
    val activity: NotificationSettingsActivity,
    val selector: Int
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Selector 0 returns the view model factory, 1 the view model store, and any other value the
     * creation extras; the last two are the ones that ActivityDependencyProvider passes on.
     */
    override fun invoke(): Any? {
        when (this.selector) {
            0 -> return this.activity.defaultViewModelProviderFactory
            1 -> return this.activity.viewModelStore
            else -> return this.activity.defaultViewModelCreationExtras
        }
    }
}
