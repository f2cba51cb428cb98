/*
 * Delegates every KSerializer member to ParticipationPermission.serializer(); the class itself
 * holds no state and adds no format logic.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.ParticipationPermission
import kotlinx.serialization.KSerializer

/** Serializer of ParticipationPermission, as the plugin makes it; the accessors name it by this class. */
class ParticipationPermissionSerializer : KSerializer<ParticipationPermission> by ParticipationPermission.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = ParticipationPermissionSerializer()
    }
}
