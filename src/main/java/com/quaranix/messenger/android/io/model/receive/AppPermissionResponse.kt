/*
 * Empty permission holder that both kotlinx.serialization (through its own serializer) and Java
 * serialization can carry, so an AppResponse that nests it stays serializable.
 */
package com.quaranix.messenger.android.io.model.receive

import app.serialization.AppPermissionResponseSerializer
import kotlinx.serialization.KSerializer

/**
 * What the current user may do with an app; it carries no fields that the app reads.
 */
@kotlinx.serialization.Serializable(with = AppPermissionResponseSerializer::class)
class AppPermissionResponse : java.io.Serializable {
    companion object {
    }
}
