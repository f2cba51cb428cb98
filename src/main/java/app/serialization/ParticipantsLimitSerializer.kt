/*
 * Delegates every KSerializer member to ParticipantsLimit.serializer(), so it adds no format logic
 * of its own.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.ParticipantsLimit
import kotlinx.serialization.KSerializer

/** Serializer of ParticipantsLimit, as the plugin makes it; the accessors name it by this class. */
class ParticipantsLimitSerializer : KSerializer<ParticipantsLimit> by ParticipantsLimit.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = ParticipantsLimitSerializer()
    }
}
