package app.serialization

import com.quaranix.messenger.android.io.model.receive.LandingPage
import kotlinx.serialization.KSerializer

/** Serializer of LandingPage, as the plugin makes it; the accessors name it by this class. */
object LandingPageSerializer : KSerializer<LandingPage> by LandingPage.serializer()
