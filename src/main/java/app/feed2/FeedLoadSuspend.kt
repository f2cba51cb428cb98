/*
 * Suspends while the view model's commentable repository loads the given news item.
 */
package app.feed2

import app.data.NewsItem

internal suspend fun loadFeed(
    feedArg: NewsItem,
    owner: NewsViewModel
) {
    owner.commentableRepository.loadCommentable(feedArg)
}
