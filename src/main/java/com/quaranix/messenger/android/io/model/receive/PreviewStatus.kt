/*
 * Decoded from the server's status string by constant name, as one of four preview states.
 */
package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.Serializable

/**
 * State of the server's preview of a file.
 */
@Serializable
enum class PreviewStatus {
    SUCCESS,
    PROCESSING,
    FAILED,
    CANNOT_PROCESS
}
