/*
 * Holds one global search hit as a set of nullable slots, one per result kind, each wrapped in
 * TypeWrapper. The serialization plugin derives its serializer.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class GlobalSearchResult(
    val file: TypeWrapper<FileItem>? = null,
    val blogArticle: TypeWrapper<BlogItem>? = null,
    val wikiArticle: TypeWrapper<WikiArticleItem>? = null,
    val page: TypeWrapper<PageItem>? = null,
    val timelineItem: TypeWrapper<TimelineItem>? = null,
    val workspace: TypeWrapper<WorkspaceItem>? = null,
    val event: TypeWrapper<EventItem>? = null,
    val user: TypeWrapper<UserItem>? = null,
)
