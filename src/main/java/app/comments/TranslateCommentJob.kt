/*
 * Toggles whether a reply shows its translation, fetching and storing a translation first when the
 * item has none.
 */
package app.comments

import app.feed2.CommentItem
import kotlinx.coroutines.CoroutineScope

class TranslateCommentJob(
    private val state: CommentItem,
    private val viewModel: SubCommentsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val commentDao = viewModel.commentDaoWrapper
        val savedTranslation = state.entity.translatedMessage
        // An empty saved translation counts as missing, so the fetch runs again.
        if (savedTranslation.isNullOrEmpty()) {
            val comment = state.entity
            val targetType = "MESSAGE".lowercase()
            val translationResponse =
                viewModel.jitTranslationRepository.translate(comment.id, targetType, comment.message.orEmpty())
            // When the fetch returns null, nothing is stored, but the flag still flips below.
            if (translationResponse != null) {
                commentDao.updateTranslation(state.entity.id, translationResponse.translation.orEmpty())
            }
            val comment1 = state.entity
            // The new flag is the negation of isTranslationDisplayed on the passed item, not a
            // value read from the store.
            commentDao.setFlag(comment1.id, comment1.isTranslationDisplayed.not())
        } else {
            val comment = state.entity
            commentDao.setFlag(comment.id, comment.isTranslationDisplayed.not())
        }
    }
}
