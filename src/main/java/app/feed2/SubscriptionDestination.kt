/*
 * Maps an item's target type to the websocket topic of its like or reaction events; cached items
 * and comments both go through likeTopic, comments with the COMMENT type fixed.
 */
package app.feed2

import app.data.CommentEntity
import app.websocket.TopicDestination
import app.websocket.TopicKind
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum

/** The topic of the like events of items of [targetType], or of their reaction events when [reactions] are on. */
fun likeTopic(targetType: TargetTypeEnum?, reactions: Boolean): TopicDestination = when (targetType) {
    // Comments, files, blog and wiki articles have their own pair of topics; any other type, or
    // null, falls to the timeline item topics, so likeTopic(null, true) gives
    // REACTION_TIMELINE_ITEM.
    TargetTypeEnum.COMMENT -> if (reactions) TopicKind.REACTION_COMMENT else TopicKind.LIKE_COMMENT
    TargetTypeEnum.FILE -> if (reactions) TopicKind.REACTION_FILE else TopicKind.LIKE_FILE
    TargetTypeEnum.BLOG_ARTICLE -> if (reactions) TopicKind.REACTION_BLOG_ARTICLE else TopicKind.LIKE_BLOG_ARTICLE
    TargetTypeEnum.WIKI_ARTICLE -> if (reactions) TopicKind.REACTION_WIKI_ARTICLE else TopicKind.LIKE_WIKI_ARTICLE
    else -> if (reactions) TopicKind.REACTION_TIMELINE_ITEM else TopicKind.LIKE_TIMELINE_ITEM
}

/** Where the like (or reaction) events of this item arrive. */
fun CachedItem.subscriptionDestination(reactions: Boolean): TopicDestination = likeTopic(targetType, reactions)

/** Where the like (or reaction) events of this comment arrive. */
fun CommentEntity.subscriptionDestination(reactions: Boolean): TopicDestination = likeTopic(TargetTypeEnum.COMMENT, reactions)
