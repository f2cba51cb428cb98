package app.serialization

import com.quaranix.messenger.android.io.model.receive.PodcastLanguagesResponse
import kotlinx.serialization.KSerializer

/** Serializer of PodcastLanguagesResponse, as the plugin makes it; the accessors name it by this class. */
object PodcastLanguagesResponseSerializer : KSerializer<PodcastLanguagesResponse> by PodcastLanguagesResponse.serializer()
