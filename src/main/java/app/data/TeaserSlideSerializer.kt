package app.data

import com.quaranix.messenger.android.io.persistence.data.TeaserSlide
import kotlinx.serialization.KSerializer

/** Serializer of TeaserSlide, as the plugin makes it; the accessor names it by this class. */
object TeaserSlideSerializer : KSerializer<TeaserSlide> by TeaserSlide.serializer()
