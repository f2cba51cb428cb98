/*
 * Lets the wiki view model refresh its commentable repository for a request.
 */
package app.wiki

suspend fun WikiViewModel2.refreshCommentable(request: q4.D1_2) {
    commentableRepository.refresh(request)
}
