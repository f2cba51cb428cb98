package app.feed2

/**
 * Saves the session state as a one-item list, and only when it is a CommentableCachedItem.
 */
suspend fun submitItem(newsFeedViewModel: NewsFeedViewModel) {
    val item = newsFeedViewModel.sessionState.value as? CommentableCachedItem ?: return
    newsFeedViewModel.commentableRepository.saveAll(listOf(item))
}
