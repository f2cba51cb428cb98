/*
 * Models the kinds of global search hits as one sealed type, so a screen can handle them with an
 * exhaustive when. Each subclass fixes its ResultType, and most take their title straight from the
 * constructor.
 */
package model

/** One hit of the global search, with the web address that opens it. */
sealed class ResultItem {
    abstract val id: String
    abstract val title: String
    abstract val url: String
    abstract val type: ResultType
}

/**
 * Each subclass returns a fixed ResultType through a getter, so type is not part of equals or
 * copy.
 */
data class BlogResult(override val id: String, override val title: String, override val url: String) : ResultItem() {
    override val type get() = ResultType.BLOG_ARTICLE
}

/** A wiki article of the wiki app [appId] of the page or community [senderId]. */
data class WikiResult(
    override val id: String,
    override val title: String,
    override val url: String,
    val senderId: String = "",
    val appId: String = "",
) : ResultItem() {
    override val type get() = ResultType.WIKI_ARTICLE
}

data class FileResult(override val id: String, override val title: String, override val url: String) : ResultItem() {
    override val type get() = ResultType.FILE
}

/** A page, workspace or community; [typeName] is the server's key for it. */
data class ItemResult(
    override val id: String,
    override val title: String,
    val typeName: String,
    val imageUrl: String,
    override val url: String,
) : ResultItem() {
    /**
     * Only the key "page" makes a directory hit; workspace, community and any other key all count
     * as a group.
     */
    override val type get() = if (typeName == ItemType.PAGE.key) ResultType.DIRECTORY else ResultType.GROUP
}

data class EventResult(
    override val id: String,
    override val title: String,
    val imageUrl: String,
    override val url: String,
) : ResultItem() {
    override val type get() = ResultType.EVENT
}

data class TimelinePostResult(override val id: String, override val title: String, override val url: String) : ResultItem() {
    override val type get() = ResultType.TIMELINE_POST
}

data class UserResult(
    override val id: String,
    val displayName: String,
    val jobTitle: String,
    val email: String,
    val imageUrl: String,
    override val url: String,
) : ResultItem() {
    /**
     * Users have no separate title, so the display name serves as one.
     */
    override val title get() = displayName
    override val type get() = ResultType.USER
}
