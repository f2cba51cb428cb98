package app.feed2

import timber.log.Timber
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import app.model.response.SocialReaction
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum

/**
 * Rewrites the stored like data of one item in the store chosen by its target type. It reads the
 * current row, builds a new LikeCountResponse from the incoming count and reactions, then writes
 * it back through the matching store. The sender's own like state comes from the input only when
 * the sender is the current user.
 */
suspend fun syncLikeCount(
    newsFeedViewModel: NewsFeedViewModel,
    itemType: TargetTypeEnum,
    itemId: String,
    senderId: String,
    likedBySender: Boolean,
    senderReaction: String?,
    likeCount: Int,
    likesReactions: List<*>
) {
    val appStorage = newsFeedViewModel.sharedPrefsStorage
    val newsDao = newsFeedViewModel.newsDao
    val channelItemRepository = newsFeedViewModel.timelineRepository
    val wikiAppRepository = newsFeedViewModel.wikiAppRepository
    val fileDetailsDao = newsFeedViewModel.fileDetailsDao
    // The existing row is read so that the current user's like and reaction survive updates caused
    // by others. Unsupported types give null here.
    val likeCountDto = when (itemType) {
        TargetTypeEnum.BLOG_ARTICLE -> {
            newsDao.getLikeCountById(itemId)
        }

        TargetTypeEnum.TIMELINE_ITEM -> {
            channelItemRepository.timelineItemDao.getLikeCountById(itemId)
        }

        TargetTypeEnum.WIKI_ARTICLE -> {
            wikiAppRepository.wikiDao.getLikeCountById(itemId)
        }

        TargetTypeEnum.FILE -> {
            fileDetailsDao.getLikeCountById(itemId)
        }

        else -> null
    }
    // Example: if another user likes an item, senderId differs from userId, so likedBySender keeps
    // the stored value, or false when no row exists. The count always comes from the input, and
    // entries that are not SocialReaction are dropped.
    val dto = LikeCountResponse(
        count = likeCount,
        likedBySender = if (appStorage.userId == senderId) likedBySender else likeCountDto?.likedBySender
            ?: false,
        senderReaction = if (appStorage.userId == senderId) senderReaction else likeCountDto?.senderReaction,
        allReactionsByCount = likesReactions.filterIsInstance<SocialReaction>()
    )
    // Timeline items are written through the repository rather than the dao that was read. Other
    // types are only logged, with nothing stored.
    when (itemType) {
        TargetTypeEnum.BLOG_ARTICLE -> {
            newsDao.updateLikeCountById(itemId, dto)
        }

        TargetTypeEnum.TIMELINE_ITEM -> {
            channelItemRepository.updateLikeCount(itemId, dto)
        }

        TargetTypeEnum.WIKI_ARTICLE -> {
            wikiAppRepository.wikiDao.updateLikeCount(itemId, dto)
        }

        TargetTypeEnum.FILE -> {
            fileDetailsDao.updateLikeCount(itemId, dto)
        }

        else ->
            Timber.d("Unsupported target type")
    }
}
