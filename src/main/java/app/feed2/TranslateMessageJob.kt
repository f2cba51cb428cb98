package app.feed2

import java.util.Locale

class TranslateMessageJob(
    private val holder: CommentItem,
    private val viewModel: NewsFeedViewModel,
) {
    suspend fun run() {
        val dao = viewModel.commentDaoWrapper
        val entity = holder.entity

        // An existing translation is reused: only the shown flag is flipped, with no new request.
        if (!entity.translatedText.isNullOrEmpty()) {
            dao.setTranslationShown(entity.id, !entity.translationShown)
            return
        }

        val senderReaction = viewModel.jitTranslationRepository.translate(
            entity.id,
            "MESSAGE".lowercase(Locale.ROOT),
            entity.text ?: ""
        )

        // A null result leaves the stored translation untouched, yet the shown flag below is still
        // flipped.
        senderReaction?.run {
            dao.updateTranslation(holder.entity.id, translation)
        }

        dao.setTranslationShown(holder.entity.id, !holder.entity.translationShown)
    }
}
