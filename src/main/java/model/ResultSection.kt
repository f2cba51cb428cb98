/*
 * Turns a global search answer into the sections of the search screen: each hit type is mapped to
 * its result class with a web address built from baseUrl, and empty types are dropped. Sections
 * always come in the fixed order users, pages, workspaces, events, files, wiki articles, blog
 * articles, timeline posts.
 */
package model

import app.model.response.GlobalSearchResult
import app.model.response.SearchHit
import app.model.response.TypeWrapper

/** The hits of one result type, as the search screen lists them under the type's header. */
data class ResultSection(val searchType: ResultType, val items: List<ResultItem>, val total: Int) {

    companion object {
        /**
         * Groups a global search answer by type; types without hits get no section. [baseUrl] is
         * the company server's web address, under which each hit is opened.
         */
        fun from(result: GlobalSearchResult, baseUrl: String): List<ResultSection> = listOfNotNull(
            section(ResultType.USER, result.user) {
                // E-mail and image address are left empty; the job title is empty when the hit has
                // no properties.
                UserResult(it.id, it.data.displayName.orEmpty(), it.data.properties?.jobTitle.orEmpty(),
                    "", "", "$baseUrl/profile/${it.id}")
            },
            section(ResultType.DIRECTORY, result.page) {
                ItemResult(it.id, it.data.defaultTitle.orEmpty(), ItemType.PAGE.key, "", "$baseUrl/pages/${it.id}")
            },
            section(ResultType.GROUP, result.workspace) {
                ItemResult(it.id, it.data.name ?: it.data.defaultTitle.orEmpty(), ItemType.WORKSPACE.key, "", "$baseUrl/workspaces/${it.id}")
            },
            section(ResultType.EVENT, result.event) {
                EventResult(it.id, it.data.name ?: it.data.defaultTitle.orEmpty(), "", "$baseUrl/events/${it.id}")
            },
            section(ResultType.FILE, result.file) {
                FileResult(it.id, it.data.name ?: it.data.defaultTitle.orEmpty(), "$baseUrl/files/${it.id}")
            },
            section(ResultType.WIKI_ARTICLE, result.wikiArticle) {
                // A hit sent from a workspace opens under workspaces, any other sender type under
                // pages: senderType "workspace", senderId s, appId a and id w give
                // baseUrl/workspaces/s/apps/wiki/a/list/view/w.
                WikiResult(it.id, it.data.safeTitle, "$baseUrl/${if (it.data.senderType == "workspace") "workspaces" else "pages"}/${it.data.senderId}/apps/wiki/${it.data.appId}/list/view/${it.id}", it.data.senderId, it.data.appId)
            },
            section(ResultType.BLOG_ARTICLE, result.blogArticle) { BlogResult(it.id, it.type, "$baseUrl/blog/${it.id}") },
            section(ResultType.TIMELINE_POST, result.timelineItem) {
                TimelinePostResult(it.id, it.data.content ?: it.data.defaultTitle.orEmpty(), "$baseUrl/timeline/item/${it.id}")
            },
        )

        /**
         * Returns null, which listOfNotNull then drops, when the wrapper is missing or has no
         * hits; total is the server's count as given, not the number of mapped items.
         */
        private fun <T> section(type: ResultType, hits: TypeWrapper<T>?, map: (SearchHit<T>) -> ResultItem): ResultSection? =
            hits?.takeIf { it.hits.isNotEmpty() }?.let { ResultSection(type, it.hits.map(map), it.total) }
    }
}
