/*
 * Converts UserItem to and from kotlinx.serialization formats as six optional elements. These are
 * a string id, the nullable strings displayName, initials and color, and the nested nullable
 * objects imageUrls and properties, each handled by its own serializer. deserialize collects
 * values into locals and a six-bit presence mask and passes both to UserItem's constructor.
 * serialize compares the four string properties with the empty string and the two nested objects
 * with null, and it writes only values that differ unless the format encodes defaults.
 */
package app.model.response

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.GeneratedSerializer

object UserItemSerializer : GeneratedSerializer<UserItem> {
  /**
   * Six optional elements take mask bits 1, 2, 4, 8, 16 and 32 by index. The same indices appear
   * in childSerializers, deserialize and serialize.
   */
  private val internal_DESCRIPTOR: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.UserItem",UserItemSerializer,6).apply { addElement("id",true)
    addElement("displayName",true)
    addElement("imageUrls",true)
    addElement("initials",true)
    addElement("color",true)
    addElement("properties",true)
  }
  public override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
      get() = internal_DESCRIPTOR
  /**
   * id alone uses the non-nullable StringSerializer. ImageUrlsSerializer and
   * UserPropertiesSerializer are wrapped with nullable so that a null nested object is accepted.
   */
  public override fun childSerializers(): kotlin.Array<kotlinx.serialization.KSerializer<*>> = arrayOf(kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer.nullable, ImageUrlsSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, kotlinx.serialization.internal.StringSerializer.nullable, UserPropertiesSerializer.nullable)
  public override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): app.model.response.UserItem {
    var bitMask0: Int = 0
    // Typed nullable only so it can start unset; the value assigned to it comes from
    // decodeStringElement, which returns a non-null String.
    var local0: kotlin.String? = null
    var local1: kotlin.String? = null
    var local2: app.model.response.ImageUrls? = null
    var local3: kotlin.String? = null
    var local4: kotlin.String? = null
    var local5: app.model.response.UserProperties? = null
    val structure: kotlinx.serialization.encoding.CompositeDecoder = decoder.beginStructure(descriptor)
    if (structure.decodeSequentially()) {
      // Unlike the other five elements, id is read as a plain string, so the decoder expects a
      // string value here rather than accepting null.
      local0 = structure.decodeStringElement(descriptor,0)
      bitMask0 = bitMask0 or 1
      local1 = structure.decodeNullableSerializableElement(descriptor,1,kotlinx.serialization.internal.StringSerializer,local1)
      bitMask0 = bitMask0 or 2
      // Delegates the nested structure to ImageUrlsSerializer, which opens and closes its own
      // structure inside this one.
      local2 = structure.decodeNullableSerializableElement(descriptor,2,ImageUrlsSerializer,local2)
      bitMask0 = bitMask0 or 4
      local3 = structure.decodeNullableSerializableElement(descriptor,3,kotlinx.serialization.internal.StringSerializer,local3)
      bitMask0 = bitMask0 or 8
      local4 = structure.decodeNullableSerializableElement(descriptor,4,kotlinx.serialization.internal.StringSerializer,local4)
      bitMask0 = bitMask0 or 16
      local5 = structure.decodeNullableSerializableElement(descriptor,5,UserPropertiesSerializer,local5)
      bitMask0 = bitMask0 or 32
    } else {
      var done0 = false
      while (!done0) {
        // Example: input with id and properties only gives bitMask0 = 1 or 32 = 33. The other four
        // locals stay null.
        val index = structure.decodeElementIndex(descriptor)
        when (index) {
        0  -> {
          local0 = structure.decodeStringElement(descriptor,0)
          bitMask0  = bitMask0 or 1
        }
        1  -> {
          local1 = structure.decodeNullableSerializableElement(descriptor,1,kotlinx.serialization.internal.StringSerializer,local1)
          bitMask0  = bitMask0 or 2
        }
        2  -> {
          local2 = structure.decodeNullableSerializableElement(descriptor,2,ImageUrlsSerializer,local2)
          bitMask0  = bitMask0 or 4
        }
        3  -> {
          local3 = structure.decodeNullableSerializableElement(descriptor,3,kotlinx.serialization.internal.StringSerializer,local3)
          bitMask0  = bitMask0 or 8
        }
        4  -> {
          local4 = structure.decodeNullableSerializableElement(descriptor,4,kotlinx.serialization.internal.StringSerializer,local4)
          bitMask0  = bitMask0 or 16
        }
        5  -> {
          local5 = structure.decodeNullableSerializableElement(descriptor,5,UserPropertiesSerializer,local5)
          bitMask0  = bitMask0 or 32
        }
        CompositeDecoder.DECODE_DONE  -> {
          done0 = true
        }
        else  -> {
          // An index outside 0 to 5 that is not DECODE_DONE, such as
          // CompositeDecoder.UNKNOWN_NAME, throws UnknownFieldException.
          throw UnknownFieldException(index)
        }
        }
      }
    }
    structure.endStructure(descriptor)
    // seen1 tells the constructor which of the six elements appeared. Absent elements arrive as
    // null locals, including id when bit 1 is missing.
    return UserItem(
        seen1 = bitMask0,
   id = local0,
   displayName = local1,
   imageUrls = local2,
   initials = local3,
   color = local4,
   properties = local5,
         )
  }
  public override fun serialize(encoder: kotlinx.serialization.encoding.Encoder , value: app.model.response.UserItem) {
    val structure = encoder.beginStructure(descriptor)
    // The string properties are checked against the empty string, not null. A displayName,
    // initials or color of null therefore differs from the empty string and is written as an
    // explicit null, while an empty string is skipped unless defaults are encoded.
    if (structure.shouldEncodeElementDefault(descriptor,0) || value.id != "") {
      structure.encodeStringElement(descriptor,0,value.id)
    }
    if (structure.shouldEncodeElementDefault(descriptor,1) || value.displayName != "") {
      structure.encodeNullableSerializableElement(descriptor,1,kotlinx.serialization.internal.StringSerializer,value.displayName)
    }
    // imageUrls and properties are compared with null instead, so a null nested object is omitted
    // under the same default rule.
    if (structure.shouldEncodeElementDefault(descriptor,2) || value.imageUrls != null) {
      structure.encodeNullableSerializableElement(descriptor,2,ImageUrlsSerializer,value.imageUrls)
    }
    if (structure.shouldEncodeElementDefault(descriptor,3) || value.initials != "") {
      structure.encodeNullableSerializableElement(descriptor,3,kotlinx.serialization.internal.StringSerializer,value.initials)
    }
    if (structure.shouldEncodeElementDefault(descriptor,4) || value.color != "") {
      structure.encodeNullableSerializableElement(descriptor,4,kotlinx.serialization.internal.StringSerializer,value.color)
    }
    if (structure.shouldEncodeElementDefault(descriptor,5) || value.properties != null) {
      structure.encodeNullableSerializableElement(descriptor,5,UserPropertiesSerializer,value.properties)
    }
    // Ends the structure after all six conditional writes, once every nested serializer has
    // finished its own structure.
    structure.endStructure(descriptor)
  }
}
