/*
 * Holds an item's sender as stored, with EMPTY for no sender yet and UNKNOWN for an author the
 * server left out.
 */
package app.data

import app.model.response.ImageUrls

/** The sender (author) of an item, as stored with it (table sender). */
data class BlogInfo(
    val id: String,
    val slug: String,
    val created: Long,
    val modified: Long,
    val displayName: String?,
    val displayNameInitials: String?,
    val color: String?,
    val senderIsPublic: Boolean,
    val imageUrls: ImageUrls,
    val typeName: String?,
    val externalWorkspaceMember: Boolean?,
) {
    /**
     * UNKNOWN is the same instance as EMPTY, so neither equality nor identity can tell the two
     * cases apart.
     */
    companion object {
        /** No sender yet. */
        @JvmField
        val EMPTY = BlogInfo("", "", 0, 0, null, null, null, false, ImageUrls.DEFAULT, null, null)

        /** The sender of an item whose author the server did not give. */
        @JvmField
        val UNKNOWN = EMPTY
    }
}
