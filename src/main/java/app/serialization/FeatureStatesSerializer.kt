/*
 * Serializes FeatureStates by delegating every call to FeatureStates.serializer(); the companion
 * holds one shared instance for callers to reuse.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.FeatureStates
import kotlinx.serialization.KSerializer

/** Serializer of FeatureStates, as the plugin makes it; the accessors name it by this class. */
class FeatureStatesSerializer : KSerializer<FeatureStates> by FeatureStates.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = FeatureStatesSerializer()
    }
}
