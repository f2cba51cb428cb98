package app.data

import kotlinx.serialization.KSerializer

/** Serializer of EventReference, as the plugin makes it; the accessors name it by this class. */
object EventReferenceSerializer : KSerializer<EventReference> by EventReference.serializer()
