/*
 * Maps permission names from the server onto enum constants by exact name.
 */
package app.continuation

/**
 * A global permission the server grants the signed-in user, by the name the server sends.
 */
enum class CoyoPermission {
    ACCESS_COLLEAGUE_LIST,
    ACCESS_LANDING_PAGES,
    ACCESS_NEWS,
    ACCESS_NOTIFICATIONS,
    ACCESS_PAGES,
    ACCESS_PERSONAL_TIMELINE,
    ACCESS_WORKSPACES,
    CREATE_COMMENT,
    CREATE_POLL_TIMELINE_ITEM,
    CREATE_SHARE,
    ENGAGE_HOMEPAGES_ENABLED,
    ENGAGE_TIMELINE_ENABLED,
    LIKE,
    SEARCH;

    /**
     * Matching is exact and case-sensitive: "LIKE" gives LIKE, but "like" or an unknown name is
     * dropped. Duplicate names collapse in the resulting set.
     */
    companion object {
        /** The known permissions among the server's names; unknown names are left out. */
        fun fromServerPermissions(permissions: Set<String>): Set<CoyoPermission> =
            permissions.mapNotNullTo(mutableSetOf()) { name -> entries.find { it.name == name } }
    }
}
