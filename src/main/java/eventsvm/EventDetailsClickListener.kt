/*
 * One listener class serves several clicks, told apart by kind. Every kind calls the activity's
 * onBackPressed, so every click leaves the screen.
 */
package eventsvm

import android.view.View
import com.quaranix.messenger.android.feature.events.EventDetailsActivity

/** Clicks of the event details screen: kind 0 (the toolbar's navigation) and any other go back. */
class EventDetailsClickListener(private val activity: EventDetailsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.onBackPressed()
            else -> activity.onBackPressed()
        }
    }
}
