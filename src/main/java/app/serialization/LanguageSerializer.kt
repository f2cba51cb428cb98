/*
 * Converts a Language value to and from a structured encoding with two required elements,
 * disabledLanguages and language. The descriptor built in init fixes the element indices that
 * childSerializers, serialize and deserialize all rely on. Writing is handed to Language's own
 * write$Self. Reading collects the two fields and a presence mask and passes them to a Language
 * constructor.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.Language
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

class LanguageSerializer() : GeneratedSerializer<Language> {
   override val descriptor: SerialDescriptor

   init {
      val serialClassDesc = PluginGeneratedSerialDescriptor(
            "com.quaranix.messenger.android.io.model.receive.Language", this, 2)
      // The false flag marks each element as not optional. Index 0 is disabledLanguages and index
      // 1 is language.
      serialClassDesc.addElement("disabledLanguages", false)
      serialClassDesc.addElement("language", false)
      descriptor = serialClassDesc
   }

   override fun serialize(encoder: Encoder, value: Language) {
      val output = encoder.beginStructure(descriptor)

      Language.`write$Self`(value, output, descriptor)

      output.endStructure(descriptor)
   }

   override fun childSerializers(): Array<KSerializer<*>> {
      // Array positions must match the descriptor indices: 0 takes the list serializer from
      // Language's lazily held table, and 1 takes a plain String serializer.
      return arrayOf(Language.`$childSerializers`[0].value, StringSerializer)
   }

   override fun deserialize(decoder: Decoder): Language {
      // Bit 1 marks disabledLanguages and bit 2 marks language, so reading both gives 3 and
      // reading only language gives 2.
      var bitMask0 = 0

      val input = decoder.beginStructure(descriptor)
      val serializers = Language.`$childSerializers`
      var disabledLanguages: List<String?>? = null
      var language: String? = null

      if (input.decodeSequentially()) {
         disabledLanguages = input.decodeSerializableElement(descriptor, 0, serializers[0].value, disabledLanguages)
         bitMask0 = bitMask0 or 1
         language = input.decodeStringElement(descriptor, 1)
         bitMask0 = bitMask0 or 2
      } else {
         var endOfInput = true
         loop@ while (endOfInput) {
            // Elements arrive in input order until DECODE_DONE. A repeated key is read again and
            // replaces the earlier value.
            val property = input.decodeElementIndex(descriptor)
            when (property) {
               CompositeDecoder.DECODE_DONE -> endOfInput = false
               0 -> {
                  disabledLanguages = input.decodeSerializableElement(descriptor, 0,
                        serializers[0].value, disabledLanguages)
                  bitMask0 = bitMask0 or 1
               }
               1 -> {
                  language = input.decodeStringElement(descriptor, 1)
                  bitMask0 = bitMask0 or 2
               }
               else -> throw UnknownFieldException(property)
            }
         }
      }

      input.endStructure(descriptor)
      // Any element that was never read is still null here, and its bit in the mask stays clear.
      return Language(bitMask0, disabledLanguages, language)
   }

   companion object {
      val instance = LanguageSerializer()
   }
}
