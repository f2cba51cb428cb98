package app.serialization

import com.quaranix.messenger.android.io.model.receive.HRIntegrationStatusResponse
import kotlinx.serialization.KSerializer

/** Serializer of HRIntegrationStatusResponse, as the plugin makes it; the accessors name it by this class. */
object HRIntegrationStatusResponseSerializer : KSerializer<HRIntegrationStatusResponse> by HRIntegrationStatusResponse.serializer()
