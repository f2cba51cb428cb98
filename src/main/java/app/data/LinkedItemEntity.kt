package app.data

import com.quaranix.messenger.android.io.model.receive.ManifestResponse

/** A plugin of the tenant: its manifest and whether it is enabled or restricted (table plugins). */
data class LinkedItemEntity(
    val id: String,
    val manifest: ManifestResponse,
    val enabled: Boolean,
    val restricted: Boolean,
)
