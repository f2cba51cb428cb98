/*
 * Wraps the plugin-made WidgetButtonClassResponse serializer in a class that forwards every call
 * to it, so callers can share one instance.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.WidgetButtonClassResponse
import kotlinx.serialization.KSerializer

/** Serializer of WidgetButtonClassResponse, as the plugin makes it; the accessors name it by this class. */
class WidgetButtonClassResponseSerializer : KSerializer<WidgetButtonClassResponse> by WidgetButtonClassResponse.serializer() {
    /**
     * Built once, when the class is loaded.
     */
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = WidgetButtonClassResponseSerializer()
    }
}
