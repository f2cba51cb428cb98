/*
 * A form value carrying a list of file entries under the key files.
 */
package app.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FilesFormField(
    @SerialName("files") val files: List<FileItem>
) : FormValue()
