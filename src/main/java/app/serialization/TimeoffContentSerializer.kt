/*
 * Exposes the plugin serializer of TimeoffContent as a class with one shared instance, which
 * TimeoffResponseSerializer uses for its list items.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.TimeoffContent
import kotlinx.serialization.KSerializer

/** Serializer of TimeoffContent, as the plugin makes it; the accessors name it by this class. */
class TimeoffContentSerializer : KSerializer<TimeoffContent> by TimeoffContent.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = TimeoffContentSerializer()
    }
}
