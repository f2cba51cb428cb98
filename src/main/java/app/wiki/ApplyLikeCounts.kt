/*
 * Copies the like counts in a response body onto the articles with matching ids, then returns that
 * map.
 */
package app.wiki

import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.WikiArticleResponse
import retrofit2.Response

fun applyLikeCounts(
    likesResponse: Response<*>,
    wikiResponse: List<WikiArticleResponse>
): Map<*, *>? {
    val likeCountsMap = likesResponse.body() as Map<*, *>?

    likeCountsMap?.let {
        // Only the first article with the key's id is updated, and keys that match no article are
        // skipped.
        it.forEach { likeCount ->
            wikiResponse
                .firstOrNull { wiki -> wiki.id == likeCount.key }
                ?.likeCountResponse = likeCount.value as LikeCountResponse?
        }
    }

    return likeCountsMap
}
