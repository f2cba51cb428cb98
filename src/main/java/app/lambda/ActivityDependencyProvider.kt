package app.lambda

import com.quaranix.messenger.android.feature.home.kudos.CreatePollOrKudosActivity
import com.quaranix.messenger.android.feature.notificationsettings.NotificationSettingsActivity
import app.dashboard.DashboardFragment
import app.reactions2.TimelineFragment
import app.comments.subscribe.PostDetailFragment
import app.comments.subscribe.PraiseDetailFragment
import app.search.SearchFragment
import app.kudos.CreatePollOrKudosViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class ActivityDependencyProvider(
    val target: Any?,
    val selector: Int
) : () -> Any? {
    /**
     * Each selector returns the object for one screen: 0 and 3 build a view model, and the other
     * selectors return the target cast to its fragment type.
     */
    override fun invoke(): Any? {
        when (this.selector) {
            0 -> {
                val activity: androidx.activity.ComponentActivity = this.target as NotificationSettingsActivity
                val store = activity.viewModelStore
                val extras = activity.defaultViewModelCreationExtras
                val scope = activity.getKoinScope()
                // Resolves the view model from the activity's store, its creation extras and the
                // scope returned by getKoinScope. A target of the wrong type throws ClassCastException
                // before this line is reached.
                return resolveViewModel(NotificationSettingsViewModel::class, store, null, extras, null, scope)
            }
            1 -> return this.target as SearchFragment
            2 -> return this.target as DashboardFragment
            3 -> {
                val activity: androidx.activity.ComponentActivity = this.target as CreatePollOrKudosActivity
                val store = activity.viewModelStore
                val extras = activity.defaultViewModelCreationExtras
                val scope = activity.getKoinScope()
                return resolveViewModel(CreatePollOrKudosViewModel::class, store, null, extras, null, scope)
            }
            4 -> return this.target as TimelineFragment
            5 -> return this.target as PostDetailFragment
            6 -> return this.target as PraiseDetailFragment
            else -> throw IllegalArgumentException("Unknown selector: " + this.selector)
        }
    }
}
