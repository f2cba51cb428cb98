/*
 * Fetches reactions for the link's last path segment as the session user; OpenBlogAction reads the
 * result as a timeline item.
 */
package app.actions

import app.camera.WorkplaceLinks

class LoadPagesAction(
    private val input: String,
    private val viewModel: ChannelGroupDetailsViewModel
) {
    suspend operator fun invoke() = viewModel.reactionRepository
        .fetchReactions(WorkplaceLinks.getLastPathSegment(input), viewModel.session.userId)
}
