package app.data

import kotlinx.serialization.Serializable

/**
 * A text block of an article: its HTML, the translated HTML once fetched, and whether the
 * translation shows (`ArticleTranslationAction` toggles it).
 */
@Serializable
data class TextBlock(
    val html: String? = null,
    val translatedHtml: String? = null,
    val showTranslation: Boolean = false,
)
