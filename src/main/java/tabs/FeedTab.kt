/*
 * Maps the server's app keys to tab kinds. fromKey searches the entries in order and returns the
 * first whose key equals the given one.
 */
package tabs

/**
 * The kinds of tab a feed screen shows, each by the app key the server sends. The first three
 * are the tabs the screens name by position (all apps, then the page and community info tabs).
 */
enum class FeedTab(val key: String) {
    ALL_APPS("all_apps"),
    PAGE_INFO("page_info"),
    COMMUNITY_INFO("community_info"),
    USER_PROFILE("user_profile"),
    CUSTOM_CONTENT("content"),
    TIMELINE("timeline"),
    BLOG("blog"),
    WIKI("wiki"),
    FILE_LIBRARY("file-library"),
    FORM("form"),
    NOTIFICATIONS("notifications"),
    STORIES("stories"),
    HOMEPAGE("homepage");

    /**
     * A null key matches no entry because every key is non-null, so fromKey(null) returns null;
     * keys are compared exactly, so "Timeline" does not match.
     */
    companion object {
        /** The tab of an app key, or null for a key no tab stands for. */
        fun fromKey(key: String?): FeedTab? = entries.firstOrNull { it.key == key }
    }
}
