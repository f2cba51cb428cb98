/*
 * Models a failed request's error body, in which every element may be missing or null. The
 * secondary constructor rebuilds a value from a presence bitmask and substitutes each field's
 * default for any element whose bit is clear. For example, seen1 = 5 keeps errorStatus and
 * timestamp and resets requestUri, message and httpStatusReasonPhrase to empty strings.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Error body of a failed request. Every field is optional.
 */
@kotlinx.serialization.Serializable(with = ErrorResponseSerializer::class)
data class ErrorResponse(
    val errorStatus: ErrorStatus? = null,
    val requestUri: String? = "",
    val timestamp: Long? = 0L,
    val message: String? = "",
    val httpStatusReasonPhrase: String? = ""
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, errorStatus: ErrorStatus?, requestUri: String?, timestamp: Long?, message: String?, httpStatusReasonPhrase: String?) : this(
        if (seen1 and 1 != 0) errorStatus else null,
        if (seen1 and 2 != 0) requestUri else "",
        if (seen1 and 4 != 0) timestamp else 0L,
        if (seen1 and 8 != 0) message else "",
        if (seen1 and 16 != 0) httpStatusReasonPhrase else ""
    )

    /**
     * Holds the errorStatus enum serializer behind lazy, so ErrorStatus.values() is read only when
     * the serializer is first needed.
     */
    companion object {
        /** Serializer of the errorStatus element, created on first use. */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { createSimpleEnumSerializer("app.model.response.ErrorStatus", ErrorStatus.values()) }
        )

    }
}
