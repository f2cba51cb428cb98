/*
 * Holds one file or folder entry from a response, encoded through FileItemSerializer rather than
 * generated code; every field except id and context has a default.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@kotlinx.serialization.Serializable(with = FileItemSerializer::class)
data class FileItem(
    @SerialName("id") val id: String,
    @SerialName("name") val name: String? = "",
    @SerialName("folder") val folder: Boolean? = false,
    @SerialName("defaultTitle") val defaultTitle: String? = "",
    @SerialName("modifiedDate") val modifiedDate: Long? = 0L,
    @SerialName("context") val context: FileContext?,
) : FormBase()
