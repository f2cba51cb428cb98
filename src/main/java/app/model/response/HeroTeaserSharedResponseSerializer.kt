/*
 * Converts HeroTeaserSharedResponse to and from structured formats by hand, using one element
 * index per property. serialize always writes headline and writes each other property only when it
 * is non-null or when the format asks for defaults. deserialize either reads all eleven elements
 * in order or loops over whatever indices the decoder reports. Either way, it records each element
 * it reads in a bit mask and passes that mask to the constructor along with the values. The
 * descriptor, the index branches and childSerializers must all keep the same index order.
 */
package app.model.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-in is needed because GeneratedSerializer and PluginGeneratedSerialDescriptor are
 * internal kotlinx.serialization APIs.
 */
@OptIn(InternalSerializationApi::class)
object HeroTeaserSharedResponseSerializer : GeneratedSerializer<HeroTeaserSharedResponse> {
  /**
   * Declares 11 elements, and their positions are the indices used throughout this object; only
   * headline, at index 2, is not optional.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.HeroTeaserSharedResponse", this, 11).apply {
      addElement("url", isOptional = true)
      addElement("newTab", isOptional = true)
      addElement("headline", isOptional = false)
      addElement("imageId", isOptional = true)
      addElement("subline", isOptional = true)
      addElement("imageContentType", isOptional = true)
      addElement("createdAt", isOptional = true)
      addElement("alt", isOptional = true)
      addElement("readOnly", isOptional = true)
      addElement("image", isOptional = true)
      addElement("contentType", isOptional = true)
  }

  /**
   * All element writes happen between beginStructure and endStructure, which lets the format open
   * and close one object around them.
   */
  override fun serialize(encoder: Encoder, value: HeroTeaserSharedResponse) {
    val structuredEncoder = encoder.beginStructure(descriptor)
    with (structuredEncoder) {
      // A null url is skipped unless shouldEncodeElementDefault reports that the format wants
      // optional elements written anyway, in which case the null itself is encoded.
      if (shouldEncodeElementDefault(descriptor, 0) || value.url != null) encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.url)
      if (shouldEncodeElementDefault(descriptor, 1) || value.newTab != null) encodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), value.newTab)
      // headline is non-optional, so it is written unconditionally and without a nullable wrapper.
      encodeStringElement(descriptor, 2, value.headline)
      if (shouldEncodeElementDefault(descriptor, 3) || value.imageId != null) encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.imageId)
      if (shouldEncodeElementDefault(descriptor, 4) || value.subline != null) encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.subline)
      if (shouldEncodeElementDefault(descriptor, 5) || value.imageContentType != null) encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.imageContentType)
      if (shouldEncodeElementDefault(descriptor, 6) || value.createdAt != null) encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.createdAt)
      if (shouldEncodeElementDefault(descriptor, 7) || value.alt != null) encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.alt)
      if (shouldEncodeElementDefault(descriptor, 8) || value.readOnly != null) encodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), value.readOnly)
      if (shouldEncodeElementDefault(descriptor, 9) || value.image != null) encodeNullableSerializableElement(descriptor, 9, SharedImageSerializer, value.image)
      if (shouldEncodeElementDefault(descriptor, 10) || value.contentType != null) encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.contentType)
    }
    structuredEncoder.endStructure(descriptor)
  }

  /**
   * Values are collected in locals and the object is built only after endStructure, so a failure
   * partway through never produces an instance.
   */
  override fun deserialize(decoder: Decoder): HeroTeaserSharedResponse {
    val structuredDecoder = decoder.beginStructure(descriptor)
    var localurl: String? = null
    var localnewTab: Boolean? = null
    var localheadline: String? = null
    var localimageId: String? = null
    var localsubline: String? = null
    var localimageContentType: String? = null
    var localcreatedAt: String? = null
    var localalt: String? = null
    var localreadOnly: Boolean? = null
    var localimage: SharedImage? = null
    var localcontentType: String? = null
    // One bit per element index, set when that element was read
    var bitMask0 = 0
    // The decoder picks sequential mode, which promises every element in index order, so each
    // element is read once with no previous value. All eleven bits are then set: 2047 is 0x7FF,
    // bits 0 to 10.
    if (structuredDecoder.decodeSequentially()) {
      localurl = structuredDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
      localnewTab = structuredDecoder.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), null)
      localheadline = structuredDecoder.decodeStringElement(descriptor, 2)
      localimageId = structuredDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
      localsubline = structuredDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
      localimageContentType = structuredDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
      localcreatedAt = structuredDecoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
      localalt = structuredDecoder.decodeNullableSerializableElement(descriptor, 7, String.serializer(), null)
      localreadOnly = structuredDecoder.decodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), null)
      localimage = structuredDecoder.decodeNullableSerializableElement(descriptor, 9, SharedImageSerializer, null)
      localcontentType = structuredDecoder.decodeNullableSerializableElement(descriptor, 10, String.serializer(), null)
      bitMask0 = 2047
    } else {
      // Otherwise elements can arrive in any order or be missing; the loop runs until DECODE_DONE,
      // and a missing element leaves its local null and its bit clear.
      loopy@ while (true) {
        // Any index outside 0 to 10 falls through to UnknownFieldException.
        when (val index = structuredDecoder.decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> break@loopy

          0 -> {
            // The value read so far is passed as the previous value, and because the bit is set
            // with OR it stays set if the index appears again.
            localurl = structuredDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), localurl)
            bitMask0 = bitMask0 or 0x1
          }

          1 -> {
            localnewTab = structuredDecoder.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), localnewTab)
            bitMask0 = bitMask0 or 0x2
          }

          2 -> {
            // headline is read as a plain string rather than through a nullable serializer.
            localheadline = structuredDecoder.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 0x4
          }

          3 -> {
            localimageId = structuredDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), localimageId)
            bitMask0 = bitMask0 or 0x8
          }

          4 -> {
            localsubline = structuredDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), localsubline)
            bitMask0 = bitMask0 or 0x10
          }

          5 -> {
            localimageContentType = structuredDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), localimageContentType)
            bitMask0 = bitMask0 or 0x20
          }

          6 -> {
            localcreatedAt = structuredDecoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), localcreatedAt)
            bitMask0 = bitMask0 or 0x40
          }

          7 -> {
            localalt = structuredDecoder.decodeNullableSerializableElement(descriptor, 7, String.serializer(), localalt)
            bitMask0 = bitMask0 or 0x80
          }

          8 -> {
            localreadOnly = structuredDecoder.decodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), localreadOnly)
            bitMask0 = bitMask0 or 0x100
          }

          9 -> {
            localimage = structuredDecoder.decodeNullableSerializableElement(descriptor, 9, SharedImageSerializer, localimage)
            bitMask0 = bitMask0 or 0x200
          }

          10 -> {
            localcontentType = structuredDecoder.decodeNullableSerializableElement(descriptor, 10, String.serializer(), localcontentType)
            bitMask0 = bitMask0 or 0x400
          }

          else -> throw UnknownFieldException(index)
        }
      }
    }
    // Both decoding paths reach this call before the result is constructed.
    structuredDecoder.endStructure(descriptor)

    // Passes the mask first, then the values in index order; for example, input holding only url
    // and headline gives bitMask0 = 0x1 or 0x4 = 5.
    return HeroTeaserSharedResponse(bitMask0, localurl, localnewTab,
        localheadline, localimageId, localsubline, localimageContentType,
        localcreatedAt, localalt, localreadOnly, localimage, localcontentType)
  }

  /**
   * Uses the same index order as the descriptor; only headline's serializer, at position 2, is
   * non-nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer().nullable, Boolean.serializer().nullable, String.serializer(),
      String.serializer().nullable, String.serializer().nullable,
      String.serializer().nullable, String.serializer().nullable,
      String.serializer().nullable, Boolean.serializer().nullable,
      SharedImageSerializer.nullable, String.serializer().nullable)
}
