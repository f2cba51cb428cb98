/*
 * Converts GlobalSearchResult to and from eight optional elements, one per search category, each a
 * nullable TypeWrapper around that category's item serializer. deserialize leaves every category
 * null until its key arrives, then builds the result from whatever was present, with no
 * required-field check. serialize writes a category only when it is non-null or the encoder asks
 * for defaults, so a null category is normally left out. The descriptor order, childSerializers
 * and the index cases in both methods share one numbering, from 0 (file) to 7 (user).
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of GlobalSearchResult: each category is optional.
 */
object GlobalSearchResultSerializer : GeneratedSerializer<GlobalSearchResult> {
    /** The same object, under the name the Java companions read. */
    @JvmField
    val instance: GlobalSearchResultSerializer = this

    /**
     * All eight elements are marked optional, so input with none of these keys still decodes, to a
     * result whose categories are all null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.haiilo.mobile.shared.data.model.response.GlobalSearchResult", this, 8).apply {
        addElement("file", true)
        addElement("blogArticle", true)
        addElement("wikiArticle", true)
        addElement("page", true)
        addElement("timelineItem", true)
        addElement("workspace", true)
        addElement("event", true)
        addElement("user", true)
    }

    /**
     * Each entry wraps the category's item serializer in TypeWrapper.serializer and makes it
     * nullable. Wiki articles use WikiArticleItemSerializer.INSTANCE; the others use the
     * serializer object itself. The order must match the element indexes.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(TypeWrapper.serializer(FileItemSerializer).nullable, TypeWrapper.serializer(BlogItemSerializer).nullable, TypeWrapper.serializer(WikiArticleItemSerializer.INSTANCE).nullable, TypeWrapper.serializer(PageItemSerializer).nullable, TypeWrapper.serializer(TimelineItemSerializer).nullable, TypeWrapper.serializer(WorkspaceItemSerializer).nullable, TypeWrapper.serializer(EventItemSerializer).nullable, TypeWrapper.serializer(UserItemSerializer).nullable)

    override fun deserialize(decoder: Decoder): GlobalSearchResult {
        var seen = 0
        var file: TypeWrapper<FileItem>? = null
        var blogArticle: TypeWrapper<BlogItem>? = null
        var wikiArticle: TypeWrapper<WikiArticleItem>? = null
        var page: TypeWrapper<PageItem>? = null
        var timelineItem: TypeWrapper<TimelineItem>? = null
        var workspace: TypeWrapper<WorkspaceItem>? = null
        var event: TypeWrapper<EventItem>? = null
        var user: TypeWrapper<UserItem>? = null
        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // Keys may arrive in any order; each case decodes the element by its index.
            when (val index = input.decodeElementIndex(descriptor)) {
                0 -> {
                    // The nullable decode accepts an explicit null, which leaves file null just as
                    // an absent key does.
                    file = input.decodeNullableSerializableElement(descriptor, 0, TypeWrapper.serializer(FileItemSerializer), file)
                    seen = seen or 1
                }
                1 -> {
                    blogArticle = input.decodeNullableSerializableElement(descriptor, 1, TypeWrapper.serializer(BlogItemSerializer), blogArticle)
                    seen = seen or 2
                }
                2 -> {
                    wikiArticle = input.decodeNullableSerializableElement(descriptor, 2, TypeWrapper.serializer(WikiArticleItemSerializer.INSTANCE), wikiArticle)
                    seen = seen or 4
                }
                3 -> {
                    page = input.decodeNullableSerializableElement(descriptor, 3, TypeWrapper.serializer(PageItemSerializer), page)
                    seen = seen or 8
                }
                4 -> {
                    timelineItem = input.decodeNullableSerializableElement(descriptor, 4, TypeWrapper.serializer(TimelineItemSerializer), timelineItem)
                    seen = seen or 16
                }
                5 -> {
                    workspace = input.decodeNullableSerializableElement(descriptor, 5, TypeWrapper.serializer(WorkspaceItemSerializer), workspace)
                    seen = seen or 32
                }
                6 -> {
                    event = input.decodeNullableSerializableElement(descriptor, 6, TypeWrapper.serializer(EventItemSerializer), event)
                    seen = seen or 64
                }
                7 -> {
                    user = input.decodeNullableSerializableElement(descriptor, 7, TypeWrapper.serializer(UserItemSerializer), user)
                    seen = seen or 128
                }
                // DECODE_DONE ends the object; any index beyond 7 falls to the
                // UnknownFieldException branch.
                CompositeDecoder.DECODE_DONE -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: input holding only user and page yields a result with those two set and the
        // other six null.
        return GlobalSearchResult(file, blogArticle, wikiArticle, page, timelineItem, workspace, event, user)
    }

    /**
     * shouldEncodeElementDefault reports whether the format wants values equal to their default
     * written out; the conditions below treat null as each element's default.
     */
    override fun serialize(encoder: Encoder, value: GlobalSearchResult) {
        val output = encoder.beginStructure(descriptor)
        // Example: with file null and a format that skips defaults, the condition is false and no
        // file key is written. When file is set, it is always written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.file != null) output.encodeNullableSerializableElement(descriptor, 0, TypeWrapper.serializer(FileItemSerializer), value.file)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.blogArticle != null) output.encodeNullableSerializableElement(descriptor, 1, TypeWrapper.serializer(BlogItemSerializer), value.blogArticle)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.wikiArticle != null) output.encodeNullableSerializableElement(descriptor, 2, TypeWrapper.serializer(WikiArticleItemSerializer.INSTANCE), value.wikiArticle)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.page != null) output.encodeNullableSerializableElement(descriptor, 3, TypeWrapper.serializer(PageItemSerializer), value.page)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.timelineItem != null) output.encodeNullableSerializableElement(descriptor, 4, TypeWrapper.serializer(TimelineItemSerializer), value.timelineItem)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.workspace != null) output.encodeNullableSerializableElement(descriptor, 5, TypeWrapper.serializer(WorkspaceItemSerializer), value.workspace)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.event != null) output.encodeNullableSerializableElement(descriptor, 6, TypeWrapper.serializer(EventItemSerializer), value.event)
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.user != null) output.encodeNullableSerializableElement(descriptor, 7, TypeWrapper.serializer(UserItemSerializer), value.user)
        output.endStructure(descriptor)
    }
}
