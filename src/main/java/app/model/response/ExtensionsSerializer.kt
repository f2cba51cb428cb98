/*
 * Converts SearchHitExtensions to and from a structure with one optional element,
 * "searchHitExcerpts", which is a list of strings. The list's serializer is taken lazily from slot
 * 0 of SearchHitExtensions.`$childSerializers`. Reading records in a bit mask whether the list
 * arrived, then hands the mask and the list to the constructor. Writing skips the list when it
 * equals an empty list, unless the format asks for defaults.
 */
package app.model.response

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object ExtensionsSerializer : GeneratedSerializer<SearchHitExtensions> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.Extensions", this, 1).also {
        it.addElement("searchHitExcerpts", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(SearchHitExtensions.`$childSerializers`[0].value)
    }

    override fun deserialize(decoder: Decoder): SearchHitExtensions {
        val serialDesc = descriptor
        val serialSearchHitExcerpts = decoder.beginStructure(serialDesc)
        val array = SearchHitExtensions.`$childSerializers`
        var passedSearchHitExcerpts: List<String>? = null
        var flag = true
        // Bit mask of the elements that were read
        var seen = 0
        // In sequential mode the list is always read, through a non-nullable list strategy, and
        // the mask becomes 1.
        if (serialSearchHitExcerpts.decodeSequentially()) {
            passedSearchHitExcerpts = serialSearchHitExcerpts.decodeSerializableElement(serialDesc, 0, array[0].value as DeserializationStrategy<List<String>>, null)
            seen = 1
        } else {
            while (flag) {
                val index = serialSearchHitExcerpts.decodeElementIndex(serialDesc)
                if (index != -1) {
                    // Any index other than 0 names an element this descriptor does not declare, so
                    // it fails with UnknownFieldException, while -1 ends the loop.
                    if (index != 0) {
                        throw UnknownFieldException(index)
                    }
                    passedSearchHitExcerpts = serialSearchHitExcerpts.decodeSerializableElement(serialDesc, 0, array[0].value as DeserializationStrategy<List<String>>, passedSearchHitExcerpts)
                    seen = seen.or(1)
                } else {
                    flag = false
                }
            }
        }
        serialSearchHitExcerpts.endStructure(serialDesc)
        return SearchHitExtensions(seen, passedSearchHitExcerpts)
    }

    override fun serialize(encoder: Encoder, value: SearchHitExtensions) {
        val serialDesc = descriptor
        val serialSearchHitExcerpts = encoder.beginStructure(serialDesc)
        val array = SearchHitExtensions.`$childSerializers`
        // Example: when shouldEncodeElementDefault returns false, an empty list is left out
        // entirely, but a list holding one excerpt is written at index 0.
        if (serialSearchHitExcerpts.shouldEncodeElementDefault(serialDesc, 0) || (value.searchHitExcerpts != emptyList<String>())) {
            serialSearchHitExcerpts.encodeSerializableElement<List<String>>(serialDesc, 0, array[0].value as SerializationStrategy<List<String>>, value.searchHitExcerpts)
        }
        serialSearchHitExcerpts.endStructure(serialDesc)
    }
}
