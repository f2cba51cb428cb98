package app.serialization

import com.quaranix.messenger.android.io.model.receive.WidgetMediaAlbumResponse
import kotlinx.serialization.KSerializer

/** Serializer of WidgetMediaAlbumResponse, as the plugin makes it; the accessors name it by this class. */
object WidgetMediaAlbumResponseSerializer : KSerializer<WidgetMediaAlbumResponse> by WidgetMediaAlbumResponse.serializer()
