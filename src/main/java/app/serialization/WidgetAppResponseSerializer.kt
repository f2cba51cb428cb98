/*
 * Wraps the plugin-made WidgetAppResponse serializer in a class that forwards every call to it, so
 * callers can share one instance.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.WidgetAppResponse
import kotlinx.serialization.KSerializer

/** Serializer of WidgetAppResponse, as the plugin makes it; the accessors name it by this class. */
class WidgetAppResponseSerializer : KSerializer<WidgetAppResponse> by WidgetAppResponse.serializer() {
    /**
     * Built once, when the class is loaded.
     */
    companion object {
        /** The shared instance. */
        @JvmField
        val instance = WidgetAppResponseSerializer()
    }
}
