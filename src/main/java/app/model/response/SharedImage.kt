/*
 * Holds an image reference whose url is required, while dimension and focal point are optional and
 * null when absent.
 */
package app.model.response

import androidx.annotation.Keep
import app.data.Dimension
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName replaces the default serial name in the descriptor. Decoding throws when bit 4 (url)
 * is clear, for example with seen1 = 3.
 */
@Keep
@Serializable(with = SharedImageSerializer::class)
@SerialName("com.haiilo.mobile.shared.data.model.response.SharedImage")
data class SharedImage(
    val dimension: Dimension? = null, val focalPoint: FocalPoint? = null, val url: String,
){
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, dimension: Dimension?, focalPoint: FocalPoint?, url: String?, serializationConstructorMarker: Nothing? = null) : this(
        if (seen1 and 1 != 0) dimension else null,
        if (seen1 and 2 != 0) focalPoint else null,
        (url.also { if (4 != (4 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 4, SharedImageSerializer.descriptor) }) as String
    )

    companion object
}
