/*
 * Picks a serializer by the integer kind given at construction, so one class can stand in for many
 * serializer factories. Each invoke builds a serializer: lists of strings or item types, maps,
 * enums, a singleton object, a sealed hierarchy or wrapped item types. Several kinds give the same
 * result, and any kind outside 0 to 28 falls back to a list of strings.
 */
package app.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import com.quaranix.messenger.android.io.model.receive.AttachmentStorage
import kotlinx.serialization.json.JsonElement

/**
 * Implementing Function0 lets an instance be passed wherever a () -> KSerializer<*>? is expected,
 * such as a lazy initializer.
 */
class ModuleLambda(
        val kind: Int
) : Function0<KSerializer<*>?> {
    /**
     * Every branch returns a non-null serializer, and nothing is cached, so each call builds its
     * value again.
     */
    override fun invoke(): KSerializer<*>? = when (this.kind) {
        // Kind 0 delegates to kind 1 through a fresh instance and yields the same enum serializer.
        0 -> ModuleLambda(1).invoke()
        1 -> createSimpleEnumSerializer(serialName = "com.haiilo.mobile.shared.data.model.response.AttachmentStorage", values = AttachmentStorage.values())
        2 -> ArrayListSerializer(StringSerializer)
        3 -> ArrayListSerializer(GroupSerializer)
        4 -> ArrayListSerializer(ItemSerializer)
        // Map values may be JSON null, and decoded entries keep their insertion order.
        5 -> LinkedHashMapSerializer(StringSerializer, JsonElement.serializer().nullable)
        6 -> ArrayListSerializer(StringSerializer)
        7 -> ArrayListSerializer(MessageAction.serializer())
        8 -> ArrayListSerializer(EntrySerializer)
        9 -> ObjectSerializer("com.haiilo.mobile.shared.data.model.response.DynamicFormFieldValue.NullValueForm", NullValueForm.INSTANCE, emptyArray<Annotation>())
        10 -> ArrayListSerializer(UserDetailsSerializer)
        11 -> createSimpleEnumSerializer(serialName = "com.haiilo.mobile.shared.data.model.response.ErrorStatus", values = ErrorStatus.values())
        12 -> ArrayListSerializer(TextSerializer)
        13 -> ArrayListSerializer(ValueSerializer)
        14 -> ArrayListSerializer(OptionSerializer)
        // The two arrays pair up by position, so BlogItem::class goes with BlogItemSerializer and
        // WorkspaceItem::class with WorkspaceItemSerializer. Reordering one array without the
        // other would pair subclasses with the wrong serializers.
        15 -> SealedClassSerializer("com.haiilo.mobile.shared.data.model.response.GlobalSearchDataResponseBase", FormBase::class, arrayOf(BlogItem::class, EventItem::class, FileItem::class, PageItem::class, TimelineItem::class, UserItem::class, WikiArticleItem::class, WorkspaceItem::class), arrayOf(BlogItemSerializer, EventItemSerializer, FileItemSerializer, PageItemSerializer, TimelineItemSerializer, UserItemSerializer, WikiArticleItemSerializer.INSTANCE, WorkspaceItemSerializer), emptyArray<Annotation>())
        16 -> LinkedHashMapSerializer(StringSerializer, StringSerializer)
        17 -> ArrayListSerializer(StringSerializer)
        // Kinds 18 to 25 each pass a single item serializer to TypeWrapper.serializer.
        18 -> TypeWrapper.serializer(FileItemSerializer)
        19 -> TypeWrapper.serializer(BlogItemSerializer)
        20 -> TypeWrapper.serializer(WikiArticleItemSerializer.INSTANCE)
        21 -> TypeWrapper.serializer(PageItemSerializer)
        22 -> TypeWrapper.serializer(TimelineItemSerializer)
        23 -> TypeWrapper.serializer(WorkspaceItemSerializer)
        24 -> TypeWrapper.serializer(EventItemSerializer)
        25 -> TypeWrapper.serializer(UserItemSerializer)
        26 -> ArrayListSerializer(KudosCategorySerializer)
        27 -> ArrayListSerializer(NotificationChannelSettingResponseBodySerializer)
        28 -> ArrayListSerializer(StringSerializer)
        else -> ArrayListSerializer(StringSerializer)
    }
}
