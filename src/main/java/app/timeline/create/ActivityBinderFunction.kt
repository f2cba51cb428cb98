/*
 * Turns a view into its ActivityCreateTimelineItemBinding through bind, and INSTANCE is one
 * shared, stateless copy of the function.
 */
package app.timeline.create

import android.view.View
import com.quaranix.messenger.android.databinding.ActivityCreateTimelineItemBinding

class ActivityBinderFunction() : Function1<View, ActivityCreateTimelineItemBinding> {

    override fun invoke(view: View): ActivityCreateTimelineItemBinding {
        return ActivityCreateTimelineItemBinding.bind(view)
    }

    companion object {
        /**
         * Exposes INSTANCE to Java as a plain static field.
         */
        @JvmField
        val INSTANCE = ActivityBinderFunction()
    }
}
