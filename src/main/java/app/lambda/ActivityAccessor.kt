package app.lambda

import com.quaranix.messenger.android.feature.notificationsettings.NotificationSettingsActivity
import kotlin.jvm.internal.Lambda

class ActivityAccessor(
    val activity: NotificationSettingsActivity,
    val selector: Int
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Selector 0 returns z(), 1 returns i(), and any other value returns A(). These are the same
     * two accessors that ActivityDependencyProvider passes on.
     */
    override fun invoke(): Any? {
        when (this.selector) {
            0 -> return this.activity.z()
            1 -> return this.activity.i()
            else -> return this.activity.A()
        }
    }
}
