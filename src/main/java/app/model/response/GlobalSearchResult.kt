package app.model.response

import kotlinx.serialization.Serializable

/**
 * Every search category is optional and defaults to null, so a response may carry any subset of
 * them.
 */
@Serializable
data class GlobalSearchResult(
    val file: WidgetType? = null,
    val blogArticle: WidgetType? = null,
    val wikiArticle: WidgetType? = null,
    val page: WidgetType? = null,
    val timelineItem: WidgetType? = null,
    val workspace: WidgetType? = null,
    val event: WidgetType? = null,
    val user: WidgetType? = null,
)
