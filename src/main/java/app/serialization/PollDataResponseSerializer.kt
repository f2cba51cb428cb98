/*
 * Converts a PollDataResponse to and from a structure of two optional elements, a nullable
 * currentUserIndex integer and an answers map. The descriptor sets indices 0 and 1, which
 * childSerializers and deserialize both follow. serialize wraps the model's write$Self in begin
 * and end calls. deserialize returns the model built from the fields it read and a mask of which
 * were present.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.PollDataResponse
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

class PollDataResponseSerializer() : GeneratedSerializer<PollDataResponse> {
   override val descriptor: SerialDescriptor

   init {
      val serialClassDesc = PluginGeneratedSerialDescriptor(
            "com.quaranix.messenger.android.io.model.receive.PollDataResponse", this, 2)
      // Both flags are true, so an input may omit either element or both.
      serialClassDesc.addElement("currentUserIndex", true)
      serialClassDesc.addElement("answers", true)
      descriptor = serialClassDesc
   }

   override fun serialize(encoder: Encoder, value: PollDataResponse) {
      val output = encoder.beginStructure(descriptor)

      PollDataResponse.`write$Self`(value, output, descriptor)

      output.endStructure(descriptor)
   }

   override fun childSerializers(): Array<KSerializer<*>> {
      // Entry 0 accepts null for currentUserIndex. Entry 1 is the map serializer held lazily by
      // the model.
      return arrayOf(IntSerializer.nullable, PollDataResponse.`$childSerializers`[1].value)
   }

   override fun deserialize(decoder: Decoder): PollDataResponse {
      // Bit 1 marks currentUserIndex and bit 2 marks answers. An empty object leaves the mask at
      // 0, and input with only answers gives 2.
      var bitMask0 = 0

      val input = decoder.beginStructure(descriptor)
      val serializers = PollDataResponse.`$childSerializers`
      var currentUserIndex: Int? = null
      var answers: Map<*, *>? = null

      if (input.decodeSequentially()) {
         // In sequential mode both elements are read in index order, and nothing is asked of the
         // decoder about presence.
         currentUserIndex = input.decodeNullableSerializableElement(descriptor, 0, IntSerializer, currentUserIndex)
         bitMask0 = bitMask0 or 1
         answers = input.decodeSerializableElement(descriptor, 1, serializers[1].value, answers)
         bitMask0 = bitMask0 or 2
      } else {
         var endOfInput = true
         loop@ while (endOfInput) {
            // Keys may come in any order. An index other than 0, 1 or DECODE_DONE raises
            // UnknownFieldException, and a repeated key overwrites the first value read.
            val property = input.decodeElementIndex(descriptor)
            when (property) {
               CompositeDecoder.DECODE_DONE -> endOfInput = false
               0 -> {
                  currentUserIndex = input.decodeNullableSerializableElement(descriptor, 0, IntSerializer,
                        currentUserIndex)
                  bitMask0 = bitMask0 or 1
               }
               1 -> {
                  answers = input.decodeSerializableElement(descriptor, 1, serializers[1].value, answers)
                  bitMask0 = bitMask0 or 2
               }
               else -> throw UnknownFieldException(property)
            }
         }
      }

      input.endStructure(descriptor)
      // Absent elements arrive as null with their bit unset.
      return PollDataResponse(bitMask0, currentUserIndex, answers)
   }

   companion object {
      val instance = PollDataResponseSerializer()
   }
}
