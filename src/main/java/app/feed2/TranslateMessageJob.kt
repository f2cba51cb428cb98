/*
 * Switches whether a comment's translation is shown, translating the message first when no
 * translation is stored.
 */
package app.feed2

import java.util.Locale

class TranslateMessageJob(
    private val holder: CommentItem,
    private val viewModel: NewsFeedViewModel,
) {
    suspend fun run() {
        val dao = viewModel.commentDaoWrapper
        val entity = holder.entity

        // A stored non-empty translation is reused, so only the display flag flips.
        if (!entity.translatedMessage.isNullOrEmpty()) {
            dao.setFlag(entity.id, !entity.isTranslationDisplayed)
            return
        }

        val senderReaction = viewModel.jitTranslationRepository.translate(
            entity.id,
            "MESSAGE".lowercase(Locale.ROOT),
            entity.message ?: ""
        )

        senderReaction?.run {
            translation?.let { dao.updateTranslation(holder.entity.id, it) }
        }

        // The flag flips even if translate returned null or no text.
        dao.setFlag(holder.entity.id, !holder.entity.isTranslationDisplayed)
    }
}
