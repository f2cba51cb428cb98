/*
 * Resolves a blog article from its URL and writes each mapped emission of the article flow to
 * _post as a loaded article-preview widget.
 */
package app.actions

import app.dao.mapFlow
import app.links.parseBlogArticle
import com.quaranix.messenger.android.R
import kotlinx.coroutines.flow.flowOn

suspend fun ChannelGroupDetailsViewModel.loadIdentity(url: String) {
    // The parsed URL supplies the article id, post id and channel uid that the repository lookup
    // needs.
    val parsedBlogArticle = parseBlogArticle(url)
    val previews = blogRepository.getArticleWithErrorHandling(
        id = parsedBlogArticle.id,
        postId = parsedBlogArticle.postId,
        channelUid = parsedBlogArticle.channelUid,
    ).flowOn(dispatcher)
        .mapFlow(articleMapper::map)
    // Translation starts off. The two lambdas tell the widget how to request a blog translation
    // and where the translated text sits in the response; they yield null when the response has no
    // translation.
    return previews.collect { blogArticle ->
        _post.value = WidgetViewState.Loaded(
            WidgetElement.BlogArticlePreview(
                title = context.getString(R.string.channel_article),
                blogArticle = blogArticle,
                url = url,
                isTranslationEnabled = false,
                getTranslationRequestBody = { api, blogUid, articleUid, targetLanguage ->
                    api.postTranslationBlog(blogUid, articleUid, targetLanguage)
                },
                getTranslationResponse = { it.translation?.translatedContent },
            ),
        )
    }
}
