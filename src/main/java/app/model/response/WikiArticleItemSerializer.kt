/*
 * Converts WikiArticleItem to and from kotlinx.serialization formats across eleven elements, of
 * which id and context are required and the rest optional. The descriptor, childSerializers and
 * both conversion directions share the same indices, so they must change together. Decoding reads
 * values into locals plus a presence mask, then builds the item once the structure closes.
 * Encoding always writes id and context, writes the other nullable elements when they differ from
 * the value in each condition, and writes the last four strings only when they differ from values
 * derived from the title fields or from target's params.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public class WikiArticleItemSerializer : GeneratedSerializer<WikiArticleItem> {
  /**
   * 11 must match the addElement calls below; false on id and context marks them required, true
   * marks the rest optional.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.GlobalSearchDataResponseBase.WikiArticleItem",
      this, 11).apply {
    addElement("id", false)
    addElement("modifiedDate", true)
    addElement("context", false)
    addElement("title", true)
    addElement("defaultTitle", true)
    addElement("textContent", true)
    addElement("target", true)
    addElement("safeTitle", true)
    addElement("senderId", true)
    addElement("appId", true)
    addElement("senderType", true)
  }

  /**
   * Positions follow descriptor indices: element 2 uses FileContextSerializer and element 6 uses
   * ArticleContextSerializer, both nullable, while id and elements 7 to 10 take plain
   * StringSerializer because those properties are non-null strings.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer,
      LongSerializer.nullable, FileContextSerializer.nullable, StringSerializer.nullable,
      StringSerializer.nullable, StringSerializer.nullable,
      ArticleContextSerializer.nullable, StringSerializer, StringSerializer, StringSerializer,
      StringSerializer)

  override fun deserialize(decoder: Decoder): WikiArticleItem {
    val compositeDecoder = decoder.beginStructure(descriptor)
    // Every local starts null, even for non-null properties, since any element may be missing from
    // the input.
    var id: String? = null
    var modifiedDate: Long? = null
    var context: FileContext? = null
    var title: String? = null
    var defaultTitle: String? = null
    var textContent: String? = null
    var target: SearchDataTarget? = null
    var safeTitle: String? = null
    var senderId: String? = null
    var appId: String? = null
    var senderType: String? = null
    // One bit per element that was present in the input
    var bitMask = 0
    // In sequential mode all eleven elements are read in index order, so the mask always ends at
    // 0x7FF.
    if (compositeDecoder.decodeSequentially()) {
      // Non-null string elements are read with decodeStringElement rather than a nullable
      // serializer.
      id = compositeDecoder.decodeStringElement(descriptor, 0)
      bitMask = bitMask or 0x1
      modifiedDate = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, LongSerializer, null)
      bitMask = bitMask or 0x2
      context = compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
          FileContextSerializer, null)
      bitMask = bitMask or 0x4
      title = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null)
      bitMask = bitMask or 0x8
      defaultTitle = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, StringSerializer, null)
      bitMask = bitMask or 0x10
      textContent = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, StringSerializer, null)
      bitMask = bitMask or 0x20
      target = compositeDecoder.decodeNullableSerializableElement(descriptor, 6,
          ArticleContextSerializer, null)
      bitMask = bitMask or 0x40
      safeTitle = compositeDecoder.decodeStringElement(descriptor, 7)
      bitMask = bitMask or 0x80
      senderId = compositeDecoder.decodeStringElement(descriptor, 8)
      bitMask = bitMask or 0x100
      appId = compositeDecoder.decodeStringElement(descriptor, 9)
      bitMask = bitMask or 0x200
      senderType = compositeDecoder.decodeStringElement(descriptor, 10)
      bitMask = bitMask or 0x400
    } else {
      // In the indexed loop, input holding only id, context and safeTitle sets 0x1, 0x4 and 0x80,
      // a mask of 0x85.
      while (true) {
        // -1 ends the loop; any index above 10 throws UnknownFieldException.
        val index = compositeDecoder.decodeElementIndex(descriptor)
        when (index) {
          -1 -> break

          0 -> {
            id = compositeDecoder.decodeStringElement(descriptor, 0)
            bitMask = bitMask or 0x1
          }

          1 -> {
            modifiedDate = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, LongSerializer,
                modifiedDate)
            bitMask = bitMask or 0x2
          }

          2 -> {
            context = compositeDecoder.decodeNullableSerializableElement(descriptor, 2,
                FileContextSerializer, context)
            bitMask = bitMask or 0x4
          }

          3 -> {
            title = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer,
                title)
            bitMask = bitMask or 0x8
          }

          4 -> {
            defaultTitle = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, StringSerializer,
                defaultTitle)
            bitMask = bitMask or 0x10
          }

          5 -> {
            textContent = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, StringSerializer,
                textContent)
            bitMask = bitMask or 0x20
          }

          6 -> {
            target = compositeDecoder.decodeNullableSerializableElement(descriptor, 6,
                ArticleContextSerializer, target)
            bitMask = bitMask or 0x40
          }

          7 -> {
            safeTitle = compositeDecoder.decodeStringElement(descriptor, 7)
            bitMask = bitMask or 0x80
          }

          8 -> {
            senderId = compositeDecoder.decodeStringElement(descriptor, 8)
            bitMask = bitMask or 0x100
          }

          9 -> {
            appId = compositeDecoder.decodeStringElement(descriptor, 9)
            bitMask = bitMask or 0x200
          }

          10 -> {
            senderType = compositeDecoder.decodeStringElement(descriptor, 10)
            bitMask = bitMask or 0x400
          }

          else -> throw UnknownFieldException(index)
        }
      }
    }
    // Ends the structure before constructing, so the format has consumed the whole object first.
    compositeDecoder.endStructure(descriptor)
    // The mask travels with the values, telling the constructor which of the eleven elements were
    // read, including those read as null.
    return WikiArticleItem(bitMask, id, modifiedDate, context, title,
        defaultTitle, textContent, target, safeTitle, senderId, appId, senderType)
  }

  override fun serialize(encoder: Encoder, `value`: WikiArticleItem) {
    val compositeEncoder = encoder.beginStructure(descriptor)
    // id has no condition and is written on every call.
    compositeEncoder.encodeStringElement(descriptor, 0, `value`.id)
    // modifiedDate is left out only when it equals 0 and defaults are not requested; null differs
    // from 0 and is written.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || `value`.modifiedDate != 0L) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 1, LongSerializer, `value`.modifiedDate)
    }
    // context, a required element, is written unconditionally, null included.
    compositeEncoder.encodeNullableSerializableElement(descriptor, 2, FileContextSerializer,
        `value`.context)
    // title, defaultTitle and textContent follow the same rule against the value in each
    // condition.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || `value`.title != "") {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 3, StringSerializer, `value`.title)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || `value`.defaultTitle != "") {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 4, StringSerializer, `value`.defaultTitle)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || `value`.textContent != "") {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 5, StringSerializer, `value`.textContent)
    }
    // target is left out only when null and defaults are not requested.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || `value`.target != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 6, ArticleContextSerializer,
          `value`.target)
    }
    // The derived elements are only written when they differ from the value computed from the others
    if (!compositeEncoder.shouldEncodeElementDefault(descriptor, 7)) {
      // The expected safeTitle is the first non-null of title, textContent and defaultTitle: with
      // title null, textContent "Intro" and defaultTitle "Page" it is "Intro", so a safeTitle of
      // "Intro" is omitted and any other value is written.
      val defaultSafeTitle = `value`.title ?: `value`.textContent ?: `value`.defaultTitle ?: ""
      if (`value`.safeTitle != defaultSafeTitle) {
        compositeEncoder.encodeStringElement(descriptor, 7, `value`.safeTitle)
      }
    } else {
      // When the format asks for defaults, safeTitle is written whatever its value.
      compositeEncoder.encodeStringElement(descriptor, 7, `value`.safeTitle)
    }
    if (!compositeEncoder.shouldEncodeElementDefault(descriptor, 8)) {
      // senderId is compared with the "senderId" entry of target's params, which falls back to the
      // empty string when target, params or the entry is null; a match leaves the element out.
      val defaultSenderId = `value`.target?.params?.get("senderId") ?: ""
      if (`value`.senderId != defaultSenderId) {
        compositeEncoder.encodeStringElement(descriptor, 8, `value`.senderId)
      }
    } else {
      compositeEncoder.encodeStringElement(descriptor, 8, `value`.senderId)
    }
    if (!compositeEncoder.shouldEncodeElementDefault(descriptor, 9)) {
      // appId uses the same comparison against the "appId" entry.
      val defaultAppId = `value`.target?.params?.get("appId") ?: ""
      if (`value`.appId != defaultAppId) {
        compositeEncoder.encodeStringElement(descriptor, 9, `value`.appId)
      }
    } else {
      compositeEncoder.encodeStringElement(descriptor, 9, `value`.appId)
    }
    if (!compositeEncoder.shouldEncodeElementDefault(descriptor, 10)) {
      // senderType is compared with the "senderType" entry in the same way.
      val defaultSenderType = `value`.target?.params?.get("senderType") ?: ""
      if (`value`.senderType != defaultSenderType) {
        compositeEncoder.encodeStringElement(descriptor, 10, `value`.senderType)
      }
    } else {
      compositeEncoder.encodeStringElement(descriptor, 10, `value`.senderType)
    }
    // Closes the object after the last element so the format can finish its output.
    compositeEncoder.endStructure(descriptor)
  }

  public companion object {
    /**
     * Shared instance; the serializer keeps no per-call state.
     */
    public val INSTANCE: WikiArticleItemSerializer = WikiArticleItemSerializer()
  }
}
