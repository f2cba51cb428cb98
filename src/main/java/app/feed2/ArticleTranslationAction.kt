/*
 * Translates the article currently held in the view model's mergedItems, working through the
 * teaser, the title and then the text content blocks, and writes each result back through the news
 * DAO or the widget repository. The class is itself a suspend function of a CoroutineScope, so
 * callers run it like a lambda. Each step suspends in order inside the caller's coroutine. The
 * article snapshot is read once at the start, but the content step reads mergedItems again. The
 * last step always flips the article's content-translated flag.
 */
package app.feed2

import app.data.ContentBlock
import app.data.TextBlock
import com.quaranix.messenger.android.io.model.receive.TranslationResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

class ArticleTranslationAction(
    private val translationModel: NewsViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // The language suffix is the user's setting, falling back to the article's own language
        // and then "unknown", always lowercased; for example, a setting of "DE" gives the teaser
        // key "teaser-de".
        val userLanguage = translationModel.loadTranslationLanguage()
        // If no article is loaded, nothing is translated or written.
        val article = translationModel.mergedItems.value?.data ?: return
        // Translate the article and save unless we've already got a translation
        val language =
            userLanguage?.lowercase() ?: (article.language?.lowercase() ?: "unknown")

        // The teaser is sent only when its flag is set, the teaser text is non-null and no
        // translation is stored yet.
        if (article.translateTeaser) {
            article.teaser?.let { originalText ->
                if (article.translatedTeaser.isNullOrEmpty()) {
                    // A null response still reaches the DAO, which then receives a null
                    // translation.
                    val response: TranslationResponse? =
                        translationModel.jitTranslationRepository.translate(
                            article.id, TranslationResourceType.TEASER.name.lowercase() + "-" + language,
                            originalText
                        )
                    val originalItemIdentifier = article.id
                    // The DAO update is keyed by both the article id and the loadPerApp value.
                    val localAppId = translationModel.loadPerApp
                    translationModel.newsRepository.newsDao.updateTeaserTranslation(
                        response?.translation,
                        originalItemIdentifier,
                        localAppId
                    )
                }
            }
        }
        // The title follows the same rules as the teaser, with a "title-" key prefix.
        if (article.translateTitle) {
            article.title?.let {
                val originalText = it
                if (article.translatedTitle.isNullOrEmpty()) {
                    val response = translationModel.jitTranslationRepository.translate(
                        article.id, TranslationResourceType.TITLE.name.lowercase() + "-" + language,
                        originalText
                    )
                    val originalItemIdentifier = article.id
                    val localAppId = translationModel.loadPerApp
                    translationModel.newsRepository.newsDao.updateTitleTranslation(
                        response?.translation,
                        originalItemIdentifier,
                        localAppId
                    )
                }
            }
        }

        // Content blocks are fetched using the article's imageUrl as the content id, reading the
        // current mergedItems value rather than the snapshot.
        if (article.translateContent) {
            translationModel.mergedItems.value?.data?.imageUrl?.let { contentId ->
                // Translate content
                val translateContent: List<ContentBlock> =
                    translationModel.widgetRepository.getContentBlocks(
                        contentId,
                        translationModel.mergedItems.value?.data?.id
                    )
                // Save the text blocks with the translated content
                translateContent.forEach { contentBlock ->
                    val h = contentBlock.content
                    // Only blocks whose content is a TextBlock are changed; all other blocks are
                    // left as they are.
                    if (h is TextBlock) {
                        val adjustedContentBlock =
                            // An existing translation is only toggled on or off
                            if (!h.translatedHtml.isNullOrEmpty()) {
                                // An existing translation only has its visibility inverted, so
                                // running this twice shows the translation and then hides it
                                // again.
                                contentBlock.copy(
                                    content = h.copy(showTranslation = h.showTranslation.not())
                                )
                            } else {
                                // Translate the HTML content only if it is not null
                                val response = h.html?.let {
                                    // HTML keys use the block id with no language suffix. Null
                                    // HTML leaves translatedHtml null while showTranslation is
                                    // still set to true.
                                    val originalText = it
                                    translationModel.jitTranslationRepository.translate(
                                        contentBlock.blockId,
                                        TranslationResourceType.HTML_CONTENT.name.lowercase(),
                                        originalText
                                    )
                                }
                                contentBlock.copy(
                                    content = h.copy(
                                        translatedHtml = response?.translation,
                                        showTranslation = true
                                    )
                                )
                            }

                        // Save the modified contentBlock back to the repository
                        translationModel.widgetRepository.updateContentBlock(adjustedContentBlock)

                        // Widgets are reloaded once per text block. collectLatest returns only
                        // when the flow completes, so the next block waits until then.
                        translationModel.mergedItems.value?.data?.imageUrl?.let {
                            translationModel.widgetRepository.getWidgets(
                                it,
                                translationModel.mergedItems.value?.data?.authorId,
                                translationModel.currentUser.value?.userId,
                                translationModel.mergedItems.value?.data?.id,
                                null
                            ).flowOn(Dispatchers.IO).collectLatest { widgets ->
                                translationModel.onWidgetsLoaded(widgets)
                            }
                        }
                    }
                }
            }
        }

        // The flag is set to the inverse of the value read at the start, whatever the content step
        // did.
        val originalItemIdentifier = article.id
        val localAppId = translationModel.loadPerApp
        translationModel.newsRepository.newsDao.updateContentTranslation(
            originalItemIdentifier, !article.contentTranslated, localAppId
        )
    }
}
