/*
 * Serializes FeatureV2Response by delegating every call to FeatureV2Response.serializer(), and
 * keeps one shared instance in the companion for reuse.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.FeatureV2Response
import kotlinx.serialization.KSerializer

/** Serializer of FeatureV2Response, as the plugin makes it; the accessors name it by this class. */
class FeatureV2ResponseSerializer : KSerializer<FeatureV2Response> by FeatureV2Response.serializer() {
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = FeatureV2ResponseSerializer()
    }
}
