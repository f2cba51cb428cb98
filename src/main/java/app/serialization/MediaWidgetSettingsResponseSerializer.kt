/*
 * Converts a MediaWidgetSettingsResponse to and from a structure of three elements: an optional
 * nullable _hideMobile flag, a required album and a required _media list. Index order in the
 * descriptor (0 _hideMobile, 1 album, 2 _media) is shared by childSerializers and both branches of
 * deserialize. Serialization is left to the model's write$Self between beginStructure and
 * endStructure. Deserialization gathers the values with a bit mask of which ones were seen and
 * passes all of them to the model's constructor.
 */
package app.serialization

import com.quaranix.messenger.android.io.model.receive.MediaWidgetSettingsResponse
import com.quaranix.messenger.android.io.model.receive.WidgetMediaAlbumResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

class MediaWidgetSettingsResponseSerializer() : GeneratedSerializer<MediaWidgetSettingsResponse> {
   override val descriptor: SerialDescriptor

   init {
      val serialClassDesc = PluginGeneratedSerialDescriptor(
            "com.quaranix.messenger.android.io.model.receive.MediaWidgetSettingsResponse", this, 3)
      // True makes _hideMobile optional, so input may leave it out. False makes album and _media
      // required.
      serialClassDesc.addElement("_hideMobile", true)
      serialClassDesc.addElement("album", false)
      serialClassDesc.addElement("_media", false)
      descriptor = serialClassDesc
   }

   override fun serialize(encoder: Encoder, value: MediaWidgetSettingsResponse) {
      val output = encoder.beginStructure(descriptor)

      MediaWidgetSettingsResponse.`write$Self`(value, output, descriptor)

      output.endStructure(descriptor)
   }

   override fun childSerializers(): Array<KSerializer<*>> {
      // The first entry wraps the Boolean serializer with nullable so an explicit null is accepted
      // for _hideMobile. The third comes from the model's lazily held serializer table.
      return arrayOf(BooleanSerializer.nullable, WidgetMediaAlbumResponseSerializer,
            MediaWidgetSettingsResponse.`$childSerializers`[2].value)
   }

   override fun deserialize(decoder: Decoder): MediaWidgetSettingsResponse {
      // Bits 1, 2 and 4 stand for _hideMobile, album and _media. Input without _hideMobile but
      // with the other two yields 2 + 4 = 6.
      var bitMask0 = 0

      val input = decoder.beginStructure(descriptor)
      val serializers = MediaWidgetSettingsResponse.`$childSerializers`
      var mHideMobile: Boolean? = null
      var album: WidgetMediaAlbumResponse? = null
      var media: List<*>? = null

      if (input.decodeSequentially()) {
         // The nullable decode lets element 0 come out as null either because it was absent or
         // because the input held null. Only the bit tells these two cases apart.
         mHideMobile = input.decodeNullableSerializableElement(descriptor, 0, BooleanSerializer, mHideMobile)
         bitMask0 = bitMask0 or 1
         album = input.decodeSerializableElement(descriptor, 1, WidgetMediaAlbumResponseSerializer, album)
         bitMask0 = bitMask0 or 2
         // The table entry is cast without a check to a List strategy. The elements of the list
         // keep whatever type that serializer produces.
         media = input.decodeSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<*>>, media)
         bitMask0 = bitMask0 or 4
      } else {
         var endOfInput = true
         loop@ while (endOfInput) {
            // Each call yields the next index present in the input. DECODE_DONE ends the loop, and
            // an index outside 0..2 throws UnknownFieldException.
            val property = input.decodeElementIndex(descriptor)
            when (property) {
               CompositeDecoder.DECODE_DONE -> endOfInput = false
               0 -> {
                  mHideMobile = input.decodeNullableSerializableElement(descriptor, 0, BooleanSerializer, mHideMobile)
                  bitMask0 = bitMask0 or 1
               }
               1 -> {
                  album = input.decodeSerializableElement(descriptor, 1, WidgetMediaAlbumResponseSerializer,
                        album)
                  bitMask0 = bitMask0 or 2
               }
               2 -> {
                  media = input.decodeSerializableElement(descriptor, 2, serializers[2].value as DeserializationStrategy<List<*>>, media)
                  bitMask0 = bitMask0 or 4
               }
               else -> throw UnknownFieldException(property)
            }
         }
      }

      input.endStructure(descriptor)
      // Missing elements reach the constructor as null with their mask bit clear.
      return MediaWidgetSettingsResponse(bitMask0, mHideMobile, album, media)
   }

   companion object {
      val instance = MediaWidgetSettingsResponseSerializer()
   }
}
