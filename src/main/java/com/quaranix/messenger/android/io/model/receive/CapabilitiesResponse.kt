/*
 * Holds the preview map that CapabilitiesResponseSerializer decodes, using createSerializer for
 * the map's element serializer. toPreviewCapabilityMap returns this same map instance.
 */
package com.quaranix.messenger.android.io.model.receive

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * What the server can do with files: for each kind of preview, the content types it makes one
 * for. A server that names none gives an empty map.
 */
@kotlinx.serialization.Serializable(with = CapabilitiesResponseSerializer::class)
data class CapabilitiesResponse(
    val preview: Map<String, List<String>> = emptyMap()
) {
    /** The preview capabilities, as CapabilityCache keeps them. */
    fun toPreviewCapabilityMap(): Map<String, List<String>> = preview

    /**
     * Builds a new map serializer on every call; the serializer object calls it in
     * childSerializers, deserialize and serialize.
     */
    companion object {
        /** Serializer of the preview element. */
        fun createSerializer(): KSerializer<Map<String, List<String>>> = MapSerializer(String.serializer(), ListSerializer(String.serializer()))

    }
}
