package app.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.SharedTargetDataResponse
import com.quaranix.messenger.android.io.model.receive.StoryTargetItemResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemType

/** Room entity of table bookmarkItems (33 columns, in CursorMapper's order). */
@Entity(tableName = "bookmarkItems")
data class BookmarkEntity(
    @PrimaryKey val idBookmark: String,
    val created: Long?,
    val author: SenderItemResponse?,
    val recipient: SenderItemResponse?,
    val targetId: String,
    val targetType: String,
    val content: String?,
    val message: String?,
    val readConfirmation: Boolean?,
    val wasDeleted: Boolean,
    val totalElements: Long,
    val last: Boolean?,
    val pageable: Long,
    val itemType: TimelineItemType,
    val event: EventReference?,
    val article: ArticleReference?,
    val page: ReferenceContainer?,
    val workspace: ReferenceContainer?,
    val relevantSharedData: SharedTargetDataResponse?,
    val targetItemId: String,
    val attachment: ArrayList<Attachment2>?,
    val linkPreviews: ArrayList<LinkPreview>?,
    val videoPreviews: ArrayList<VideoPreview>?,
    val storyTarget: StoryTargetItemResponse?,
    val isReadConfirmed: Boolean?,
    val teaserTitle: String?,
    val teaserContent: String?,
    val teaserMedia: ArrayList<TeaserMedia>?,
    val surveyLink: String?,
    val surveyButtonText: String?,
    val title: String?,
    val surveyType: String?,
    val isTimelinePoll: Boolean?,
)
