/*
 * Permissions may be null, so readers must handle items without them.
 */
package app.feed2

import app.model.response.PermissionsResponse

/** What holds the user's permissions on an item (a comments screen's [CachedItem]). */
interface PermissionsOwner {
    val permissions: PermissionsResponse?
}
