package app.serialization

import com.quaranix.messenger.android.io.model.receive.MaintenanceResponse
import kotlinx.serialization.KSerializer

/** Serializer of MaintenanceResponse, as the plugin makes it; the accessors name it by this class. */
object MaintenanceResponseSerializer : KSerializer<MaintenanceResponse> by MaintenanceResponse.serializer()
