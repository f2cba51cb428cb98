/*
 * deserialize reads elements in whatever order the input gives into a two-slot array, tracks which
 * ones it saw with bit flags, and only then builds the request. serialize writes both fields in
 * descriptor order.
 */
package com.quaranix.messenger.android.io.model.send

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for RegisterDeviceRequest; both fields are required.
 */
object RegisterDeviceRequestSerializer : GeneratedSerializer<RegisterDeviceRequest> {
    /**
     * Two elements, neither optional, so a format may not skip either one.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.quaranix.messenger.android.io.model.send.RegisterDeviceRequest", this, 2).apply {
        addElement("deviceName", false)
        addElement("token", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun deserialize(decoder: Decoder): RegisterDeviceRequest {
        var seen = 0
        // These placeholders never reach the result, because a request is built only after both
        // slots have been overwritten.
        val values = arrayOf("", "")
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                0, 1 -> {
                    values[index] = input.decodeStringElement(descriptor, index)
                    // Sets bit 0 for deviceName and bit 1 for token. A repeated element overwrites
                    // its slot and sets the same bit again.
                    seen = seen or (1 shl index)
                }
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: if only token was read, seen is 2, which is not 3, so a missing-field error is
        // thrown.
        if (seen != 3) throwMissingFieldException(seen, 3, descriptor)
        return RegisterDeviceRequest(values[0], values[1])
    }

    override fun serialize(encoder: Encoder, value: RegisterDeviceRequest) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.deviceName)
        output.encodeStringElement(descriptor, 1, value.token)
        output.endStructure(descriptor)
    }
}
