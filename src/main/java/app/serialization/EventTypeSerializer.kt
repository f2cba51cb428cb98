package app.serialization

import com.quaranix.messenger.android.io.model.receive.EventType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Serializer for EventType: each constant by its SerialName, else by its name.
 */
object EventTypeSerializer : KSerializer<EventType> by createAnnotatedEnumSerializer(
    "com.quaranix.messenger.android.io.model.receive.EventType",
    EventType.values(),
    EventType.values().map { EventType::class.java.getField(it.name).getAnnotation(SerialName::class.java)?.value }.toTypedArray(),
    arrayOfNulls(EventType.values().size),
    null
)
