/*
 * Describes a category image by id, content type and download URL; @Required makes decoding reject
 * input that lacks any of the three, despite their defaults.
 */
package app.model.response

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KudosCategoryImage(
    @Required @SerialName("id") val id: String = "",
    @Required @SerialName("contentType") val contentType: String = "image/png",
    @Required @SerialName("downloadUrl") val downloadUrl: String = "",
)
