/*
 * Serializable share record in which author and data are required non-null, id defaults to null,
 * and the other fields accept null.
 */
package app.model.response

import app.model.share.ShareData
import kotlinx.serialization.Serializable

@Serializable
data class RelevantShareResponse(
    val id: String? = null,
    val author: SenderItemRequest,
    val recipient: SenderItemRequest?,
    val data: ShareData,
    val unread: Boolean?,
    val stickyExpiry: Long?,
    val created: Long?
)
