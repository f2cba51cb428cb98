/*
 * Wraps a possibly null BackendVersion for decoding.
 */
package com.quaranix.messenger.android.io.model.receive

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Uses BackendVersionInfoSerializer; its decoding constructor throws a missing-field error unless
 * bit 0 of seen1 is set, so version must be present even when null.
 */
@kotlinx.serialization.Serializable(with = app.serialization.BackendVersionInfoSerializer::class)
@Keep
data class BackendVersionInfo(
    val version: BackendVersion?
) {
    /** Decoding constructor: seen1 has one bit for each element that was present. */
    constructor(seen1: Int, version: BackendVersion?, serializationConstructorMarker: Nothing? = null) : this(
        (version.also { if (1 != (1 and seen1)) kotlinx.serialization.internal.throwMissingFieldException(seen1, 1, app.serialization.BackendVersionInfoSerializer.descriptor) })
    )

    companion object {
    }
}
