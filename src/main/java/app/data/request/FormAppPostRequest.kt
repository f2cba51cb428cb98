/*
 * Request body carrying a list of string values for a form app submission.
 */
package app.data.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.haiilo.mobile.shared.data.model.request.FormAppPostRequest")
data class FormAppPostRequest(
    val values: List<String>,
)
