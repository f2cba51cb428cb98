package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Info may be null, so reaching the version takes two null checks.
 */
@Serializable
@Keep
data class BackendVersionResponse(
    val info: BackendVersionInfo?
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, info: BackendVersionInfo?, serializationConstructorMarker: Nothing? = null) : this(
        (info.also { if (1 != (1 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 1, app.model.response.BackendVersionResponseSerializer.descriptor) })
    )
}
