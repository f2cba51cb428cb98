/*
 * Wraps a stored TimelineItem for the timeline list. Entry presents it as a like target whose id
 * and target id are both the item's id, together with its stored like counts.
 */
package app.persistence.schema

import app.data.TimelineItem
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum

/** One row of the timeline list: the stored item ([timelineItem]) as a like target. */
class ItemReaction(val timelineItem: Entry) {

    /** A stored timeline item, its like target (the timeline item itself) and its likes as stored. */
    class Entry(val item: TimelineItem) {
        val id: String get() = item.id
        /**
         * Fixed value: every entry targets a timeline item, whatever the item's content.
         */
        val targetType: TargetTypeEnum get() = TargetTypeEnum.TIMELINE_ITEM
        val realTargetId: String get() = item.id
        val likeCount: LikeCountResponse? get() = item.likeCountResponse
    }
}
