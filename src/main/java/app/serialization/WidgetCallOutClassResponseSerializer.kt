/*
 * Wraps the plugin-made WidgetCallOutClassResponse serializer in a class that forwards every call
 * to it, so callers can share one instance.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.WidgetCallOutClassResponse
import kotlinx.serialization.KSerializer

/** Serializer of WidgetCallOutClassResponse, as the plugin makes it; the accessors name it by this class. */
class WidgetCallOutClassResponseSerializer : KSerializer<WidgetCallOutClassResponse> by WidgetCallOutClassResponse.serializer() {
    /**
     * Built once, when the class is loaded.
     */
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = WidgetCallOutClassResponseSerializer()
    }
}
