/*
 * Ties each result kind to its server key and to a chip view id derived from its position.
 */
package model

/**
 * The kinds of global search results; each one is a filter chip on the search screen, and
 * EVERYTHING shows every kind grouped by type.
 */
enum class ResultType(val key: String) {
    EVERYTHING("everything"),
    COMPOSE("compose"),
    DIRECTORY("page"),
    EVENT("event"),
    FILE("file"),
    GROUP("workspace"),
    USER("user"),
    WIKI_ARTICLE("wiki_article"),
    BLOG_ARTICLE("blog_article"),
    TIMELINE_POST("timeline_post");

    /** The view id of this type's filter chip in the chip group. */
    val chipId: Int get() = ordinal + 1

    /** The type as the analytics events name it. */
    fun trackingName(): String = key

    companion object {
        /**
         * Chip ids start at 1, so EVERYTHING is 1 and TIMELINE_POST is 10; reordering entries
         * changes them, and an id outside 1 to 10 gives null.
         */
        fun fromChipId(chipId: Int): ResultType? = entries.firstOrNull { it.chipId == chipId }
    }
}
