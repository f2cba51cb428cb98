/*
 * Picks the decoder for each block of a story's content by its type key.
 */
package app.data

import com.quaranix.messenger.android.io.persistence.data.StoryContentBlockResponse
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Reads a block of a story's content as the kind its type names (paragraph, image, list, link,
 * preview); a block of any other type is kept as an UnknownStoryContentBlockResponse.
 */
object StoryContentBlockResponseSerializer : JsonContentPolymorphicSerializer<StoryContentBlockResponse>(StoryContentBlockResponse::class) {
    /**
     * Reads type only when it is a JSON primitive and lowercases it, so {"type":"IMAGE"} goes to
     * ImageBlockResponseSerializer. A missing type, a non-primitive type or an unlisted name falls
     * through to UnknownStoryContentBlockResponseSerializer. jsonObject throws when the element is
     * not an object.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<StoryContentBlockResponse> =
        when ((element.jsonObject["type"] as? JsonPrimitive)?.content?.lowercase()) {
            "paragraph" -> ParagraphBlockResponseSerializer
            "image" -> ImageBlockResponseSerializer
            "list" -> ListBlockResponseSerializer
            "link" -> LinkBlockResponseSerializer
            "preview" -> PreviewBlockResponseSerializer
            else -> UnknownStoryContentBlockResponseSerializer
        }
}
