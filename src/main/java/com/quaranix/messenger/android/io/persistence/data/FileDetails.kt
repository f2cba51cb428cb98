/*
 * Holds a file's stored fields, with the server's like, permission, image and sender responses
 * kept as nested values. Times are Long, folder and appRoot may be null, and
 * subscribedForNotifications always has a value.
 */
package com.quaranix.messenger.android.io.persistence.data

import app.model.response.ImageMetaData2
import app.model.response.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse

/** A file's details (table file_details), keyed by id and senderId. */
data class FileDetails(
    val id: String,
    val senderId: String,
    val name: String?,
    val displayName: String?,
    val created: Long,
    val modified: Long,
    val typeName: String?,
    val contentType: String?,
    val description: String?,
    val length: Long?,
    val folder: Boolean?,
    val parentId: String?,
    val appRoot: Boolean?,
    val subscriptionToken: String?,
    val likeCountResponse: LikeCountResponse?,
    val commentCount: Int?,
    val permissions: PermissionsResponse?,
    val imageMetaData: ImageMetaData2?,
    val subscribedForNotifications: Boolean,
    val authorName: String?,
    val sender: SenderItemResponse?,
) {
    /**
     * EMPTY has an empty id and senderId, zero created and modified, a false subscription flag and
     * null for everything else. Because FileDetails is a data class, an equality test against
     * EMPTY compares by value.
     */
    companion object {
        /** The details shown while no file is asked for. */
        val EMPTY = FileDetails("", "", null, null, 0, 0, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null)
    }
}
