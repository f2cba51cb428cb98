/*
 * Suspends until the repository's loadLikes call for the view model's likeKey returns.
 */
package app.likes

internal suspend fun loadReactionsCoroutine(viewModel: LikesViewModel) {
    viewModel.repository.loadLikes(true, viewModel.likeKey, 0)
}
