/*
 * Wraps one of three selection getters of CreateTimelineItemActivity as a no-argument function,
 * chosen by type and read again on each call.
 */
package app.timeline.create

import com.quaranix.messenger.android.feature.home.timeline.createitem.CreateTimelineItemActivity

class ActivityGetterFunction(
    val activity: CreateTimelineItemActivity,
    val type: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Type 0 gives selectedGroups and 1 gives selectedContacts, while any other value falls
        // through to selectedChannels.
        return when (type) {
            0 -> {
                with(activity) {
                    selectedGroups()
                }
            }
            1 -> {
                with(activity) {
                    selectedContacts()
                }
            }
            else -> {
                with(activity) {
                    selectedChannels()
                }
            }
        }
    }
}
