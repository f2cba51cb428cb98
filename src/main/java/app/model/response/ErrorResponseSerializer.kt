/*
 * Converts ErrorResponse to and from any kotlinx.serialization format through five elements, each
 * nullable and optional. The descriptor fixes each element's name and index, and childSerializers
 * lists one serializer per index in that order. Both directions address elements by these indices,
 * so all three must change together. Decoding gathers values into locals plus a presence mask and
 * builds the object after the structure closes. Encoding writes an element only when the format
 * asks for defaults or the property differs from the value its condition checks.
 */
package app.model.response

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public class ErrorResponseSerializer : GeneratedSerializer<ErrorResponse> {
  /**
   * The count 5 must equal the number of addElement calls; true marks each element optional, so
   * input lacking any of them is accepted.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.ErrorResponse",
      this, 5).apply {
    addElement("errorStatus", true)
    addElement("requestUri", true)
    addElement("timestamp", true)
    addElement("message", true)
    addElement("httpStatusReasonPhrase", true)
  }

  /**
   * Array positions match descriptor indices, and each entry is made nullable because every
   * property may hold null.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      (ErrorResponse.childSerializers[0].value as KSerializer<ErrorStatus>).nullable,
      StringSerializer.nullable, LongSerializer.nullable, StringSerializer.nullable,
      StringSerializer.nullable)

  override fun deserialize(decoder: Decoder): ErrorResponse {
    val compositeDecoder = decoder.beginStructure(descriptor)
    var errorStatus: ErrorStatus? = null
    var requestUri: String? = null
    var timestamp: Long? = null
    var message: String? = null
    var httpStatusReasonPhrase: String? = null
    // One bit per element that was present in the input
    var bitMask = 0
    // When the format decodes sequentially, all five elements arrive in index order without index
    // lookups, so the mask always ends at 0x1F.
    if (compositeDecoder.decodeSequentially()) {
      errorStatus = compositeDecoder.decodeNullableSerializableElement(descriptor, 0,
          ErrorResponse.childSerializers[0].value as DeserializationStrategy<ErrorStatus?>, null)
      bitMask = bitMask or 0x1
      requestUri = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer,
          null)
      bitMask = bitMask or 0x2
      timestamp = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, LongSerializer, null)
      bitMask = bitMask or 0x4
      message = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer,
          null)
      bitMask = bitMask or 0x8
      httpStatusReasonPhrase = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, StringSerializer,
          null)
      bitMask = bitMask or 0x10
    } else {
      // Otherwise elements come in any order and any subset: input holding only requestUri and
      // message sets 0x2 and 0x8, a mask of 0xA.
      while (true) {
        // decodeElementIndex returns -1 when no elements remain, ending the loop; any index
        // outside 0..4 throws UnknownFieldException.
        val index = compositeDecoder.decodeElementIndex(descriptor)
        when (index) {
          -1 -> break

          0 -> {
            // The current value is passed as the previous one, so a key seen twice is decoded with
            // the earlier result at hand; for these scalar types the later value replaces it.
            errorStatus = compositeDecoder.decodeNullableSerializableElement(descriptor, 0,
                ErrorResponse.childSerializers[0].value as DeserializationStrategy<ErrorStatus?>, errorStatus)
            bitMask = bitMask or 0x1
          }

          1 -> {
            requestUri = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer,
                requestUri)
            bitMask = bitMask or 0x2
          }

          2 -> {
            timestamp = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, LongSerializer,
                timestamp)
            bitMask = bitMask or 0x4
          }

          3 -> {
            message = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer,
                message)
            bitMask = bitMask or 0x8
          }

          4 -> {
            httpStatusReasonPhrase = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, StringSerializer,
                httpStatusReasonPhrase)
            bitMask = bitMask or 0x10
          }

          else -> throw UnknownFieldException(index)
        }
      }
    }
    // Closing the structure lets the format consume the end of the object before the result is
    // built.
    compositeDecoder.endStructure(descriptor)
    // The mask is passed with the values, keeping the record of which elements were read separate
    // from their values, since a read element may itself be null.
    return ErrorResponse(bitMask, errorStatus, requestUri, timestamp, message,
        httpStatusReasonPhrase)
  }

  override fun serialize(encoder: Encoder, `value`: ErrorResponse) {
    val compositeEncoder = encoder.beginStructure(descriptor)
    // errorStatus is left out only when it is null and the format does not ask for defaults.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || `value`.errorStatus != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 0,
          ErrorResponse.childSerializers[0].value as SerializationStrategy<ErrorStatus>, `value`.errorStatus)
    }
    // A null requestUri fails this comparison and is therefore written as null.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || `value`.requestUri != "") {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 1, StringSerializer, `value`.requestUri)
    }
    // A timestamp of 0 is omitted unless defaults are requested; any other value, null included,
    // is written.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || `value`.timestamp != 0L) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 2, LongSerializer, `value`.timestamp)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || `value`.message != "") {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 3, StringSerializer, `value`.message)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || `value`.httpStatusReasonPhrase != "") {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 4, StringSerializer,
          `value`.httpStatusReasonPhrase)
    }
    compositeEncoder.endStructure(descriptor)
  }

  public companion object {
    /**
     * Shared instance; the serializer holds only its descriptor, so one object serves every call.
     */
    public val INSTANCE: ErrorResponseSerializer = ErrorResponseSerializer()
  }
}
