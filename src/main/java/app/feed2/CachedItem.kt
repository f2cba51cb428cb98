/*
 * An open holder of a comment target's identity, with defaults so that only id and type are
 * required. realTargetId equals id unless the caller gives another one; EMPTY has an empty id and
 * the timeline-item type.
 */
package app.feed2

import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum

/**
 * The item whose comments a comments screen shows: its target (type and id), its sender, the
 * token of its comment topic and what the user may do with it.
 */
open class CachedItem(
    val id: String,
    val targetType: TargetTypeEnum,
    val senderId: String? = null,
    val commentSubscriptionToken: String? = null,
    override val permissions: PermissionsResponse? = null,
    val realTargetId: String = id,
) : PermissionsOwner {
    companion object {
        /** Stands in until the screen is given an item. */
        val EMPTY = CachedItem("", TargetTypeEnum.TIMELINE_ITEM)
    }
}
