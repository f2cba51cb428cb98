package settings.ui

import com.quaranix.messenger.android.feature.settings.SettingsActivity
import kotlin.jvm.internal.Lambda

// Supplies one of the activity's view model dependencies, selected by index
class SettingsProviderLambda(val activity: SettingsActivity, val index: Int) : Lambda<Any>(0), () -> Any {
    /**
     * Index 0 and 1 pick fixed dependencies; every other index yields activity.A().
     */
    override fun invoke(): Any {
        when (index) {
            0 -> return activity.z()
            1 -> return activity.i()
            else -> return activity.A()
        }
    }
}
