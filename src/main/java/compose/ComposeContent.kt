/*
 * Returns a composable lambda; the activity cast happens only when it is composed. Because of
 * this, a wrong activity type or an unknown kind fails at composition, not when ComposeContent is
 * called.
 */
package compose

import androidx.compose.runtime.Composable
import com.quaranix.messenger.android.feature.contactdetails.report.ReportUserActivity
import com.quaranix.messenger.android.feature.events.EventListActivity
import eventsvm.EventListScreen
import reportuser.ReportUserScreen

/**
 * The content of the Compose screens, chosen by [kind]: 4 is the report-a-user form of a
 * [ReportUserActivity], 7 the event list of an [EventListActivity]. The activities hand it to composableLambdaInstance.
 */
fun ComposeContent(activity: Any, kind: Int): @Composable () -> Unit = {
    when (kind) {
        // The report screen takes its state from the activity's viewModel.
        4 -> ReportUserScreen((activity as ReportUserActivity).viewModel)
        // The event list screen is given the whole activity rather than a view model.
        7 -> EventListScreen(activity as EventListActivity)
        else -> throw IllegalArgumentException("No screen content of kind $kind")
    }
}
