package app.serialization

import com.quaranix.messenger.android.io.model.receive.DownloadWidgetDataResponse
import kotlinx.serialization.KSerializer

/** Serializer of DownloadWidgetDataResponse, as the plugin makes it; the accessors name it by this class. */
object DownloadWidgetDataResponseSerializer : KSerializer<DownloadWidgetDataResponse> by DownloadWidgetDataResponse.serializer()
