package app.serialization

import com.quaranix.messenger.android.io.model.receive.Teaser
import kotlinx.serialization.KSerializer

/** Serializer of Teaser, as the plugin makes it; the accessors name it by this class. */
object TeaserSerializer : KSerializer<Teaser> by Teaser.serializer()
