/*
 * Holds one row of the timelineItems table: the sender, author and recipient, the item type and
 * time, like, share and comment counts, previews, permissions and bookmark state. The row mappers
 * build it field by field, so every property is mutable and has a default. id has no storage of
 * its own; it reads and writes targetId. copy(likedByMe) duplicates every stored field by
 * reflection and then replaces only the like state.
 */
package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.RelevantShareResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.StoryTargetItemResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemType
import kotlinx.serialization.json.JsonElement

/**
 * Room entity of table timelineItems. The row mappers make an empty item and set its fields one by
 * one, so every field is a var with a default.
 */
@Entity(tableName = "timelineItems")
class TimelineItem {
    /**
     * Room assigns a key when a row is inserted with internalId null, because autoGenerate is on.
     */
    @PrimaryKey(autoGenerate = true)
    var internalId: Int? = null
    /** The item's id, which its likes, comments and shares name as their target (a field for the details' Java loaders). */
    @JvmField var targetId: String = ""
    /**
     * id has no backing field, so it and targetId can never differ, and the reflective copy
     * carries it over through targetId alone.
     */
    var id: String
        get() = targetId
        set(value) { targetId = value }
    /**
     * data holds the item's raw JSON as a JsonElement, so it is kept as-is rather than mapped to
     * fields.
     */
    var data: JsonElement? = null
    var timelineSenderId: String = ""
    var author: SenderItemResponse? = null
    var recipient: SenderItemResponse? = null
    /**
     * Defaults to OTHER, so an item whose type was never set still has a value.
     */
    var itemType: TimelineItemType = TimelineItemType.OTHER
    var created: Long = 0L
    var stickyExpiry: Long? = null
    var restricted: Boolean? = null
    var unread: Boolean? = null
    var parentPublic: Boolean? = null
    var remoteReference: String? = null
    var reportThresholdExceeded: Boolean? = null
    var likeCountResponse: LikeCountResponse? = null
    var relevantShareResponse: RelevantShareResponse? = null
    var commentCount: Int? = null
    var linkPreviews: ArrayList<LinkPreview>? = null
    var videoPreviews: ArrayList<VideoPreview>? = null
    var permissions: PermissionsResponse? = null
    var subscriptionToken: String? = null
    var articleId: String? = null
    /**
     * savedBookmark and bookMarkId together describe the item's bookmark state.
     */
    var savedBookmark: Boolean = false
    var bookMarkId: String? = null
    var isPostConfirmed: Boolean = false
    var storyTarget: StoryTargetItemResponse? = null
    var subscribedForNotifications: Boolean = false
    var isTranslatable: Boolean = false
    var praisedSenders: List<SenderItemResponse>? = null

    /** A copy of this item (the same row) whose like state says whether the signed-in user likes it; all else is kept. */
    fun copy(likedByMe: Boolean): TimelineItem = TimelineItem().also { copy ->
        javaClass.declaredFields.filterNot { java.lang.reflect.Modifier.isStatic(it.modifiers) }.forEach { it.isAccessible = true; it.set(copy, it.get(this)) }
        // This runs after the field copy, so it overrides only the like state. With no like
        // counts, a default LikeCountResponse is used as the base, which means the copy always has
        // one.
        copy.likeCountResponse = (likeCountResponse ?: LikeCountResponse()).copy(likedBySender = likedByMe)
    }
}
