/*
 * Holds four nullable file fields with no default values and is made serializable by
 * @Serializable.
 */
package app.model.response

import kotlinx.serialization.Serializable

@Serializable
data class FileDetails(
    val id: String?,
    val senderId: String?,
    val displayName: String?,
    val deleted: Boolean?,
)
