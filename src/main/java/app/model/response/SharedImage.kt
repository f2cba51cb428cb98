package app.model.response

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only url is required; a payload with no dimension or focal point still decodes, with both left
 * null.
 */
@Keep
@Serializable
@SerialName("com.haiilo.mobile.shared.data.model.response.SharedImage")
data class SharedImage(
    val dimension: Dimension? = null, val focalPoint: FocalPoint? = null, val url: String,
){
    companion object
}
