/*
 * Collects the comment flow for the given content. collectLatest cancels the collector still
 * running on an older value whenever a new one arrives.
 */
package app.comments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ObserveFlowJob(
    private val viewModel: SubCommentsViewModel,
    private val content: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        viewModel.commentsInteractor.observeComments(content).collectLatest(CommentFlowCollector(2, null))
    }
}
