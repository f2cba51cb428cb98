/*
 * Turns entity field values into the TEXT held in database columns, and turns that text back into
 * values. Models are written as JSON through one Json instance that skips unknown keys, and enums
 * are written as their constant names. Every converter passes null through as null, so a NULL
 * column reads as a missing value. Most types have several reader names that only delegate to one
 * encode/decode pair, so a change to that pair reaches all of them. Readers of fields that can't
 * be null either throw or substitute a default on NULL. The companion holds the converters that
 * need no instance.
 */
package app.persistence

import app.camera.ViewUtils
import com.quaranix.messenger.android.io.model.receive.TargetTypeEnum
import com.quaranix.messenger.android.io.model.receive.AppPermissionResponse
import com.quaranix.messenger.android.io.model.receive.AppSettingsResponse
import app.data.DeliveryState
import com.quaranix.messenger.android.io.model.NotificationType
import com.quaranix.messenger.android.io.model.UploadState
import app.data.AppNavigation
import app.data.ArticleReference
import app.data.Attachment2
import app.data.EventReference
import app.data.LinkPreview
import app.data.PolymorphicValue
import app.data.PolymorphicValueSerializer
import app.data.ReferenceContainer
import app.data.TeaserMedia
import app.data.VideoPreview
import com.quaranix.messenger.android.io.model.receive.RelevantShareResponse
import com.quaranix.messenger.android.io.model.receive.SharedTargetDataResponse
import com.quaranix.messenger.android.io.model.receive.StoryTargetItemResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemType
import kotlinx.serialization.json.JsonElement
import app.data.ArticleTarget
import app.model.response.ImageMetaData2
import app.model.response.ImageUrls
import app.model.response.PermissionsResponse
import app.serialization.ContentModel
import com.quaranix.messenger.android.io.model.AttachmentType
import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.model.receive.AttachmentStorage
import com.quaranix.messenger.android.io.model.receive.BlogArticleTranslationResponse
import com.quaranix.messenger.android.io.model.receive.LatestFilesResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.ManifestResponse
import com.quaranix.messenger.android.io.model.receive.NotificationMessageArgumentsResponse
import com.quaranix.messenger.android.io.model.receive.NotificationTargetResponse
import com.quaranix.messenger.android.io.model.receive.ParticipantsLimit
import com.quaranix.messenger.android.io.model.receive.ParticipationPermission
import com.quaranix.messenger.android.io.model.receive.PodcastLanguagesResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.WidgetAppResponse
import com.quaranix.messenger.android.io.model.receive.WikiArticleTranslationResponse
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import com.quaranix.messenger.android.io.persistence.data.NewsOriginalAuthor
import com.quaranix.messenger.android.io.persistence.data.Page.Companion.PageLocalType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** Type converters of the app's databases: the text a column holds for a value of an entity. */
class Converters(val kind: Int) {

    /** The format of the columns that hold a model as JSON. */
    val json: Json = Json { ignoreUnknownKeys = true }

    /**
     * Null stays null, so the column is written as SQL NULL. Any other value becomes its JSON
     * text: a list of two strings, for example, becomes a two-element JSON array.
     */
    private fun <T> encode(serializer: KSerializer<T>, value: T?): String? = value?.let { json.encodeToString(serializer, it) }

    /**
     * Null text gives null without any parsing. Text that isn't valid JSON for the serializer
     * makes decodeFromString throw, and the exception reaches the DAO call that read the row. Keys
     * that the model lacks are skipped because ignoreUnknownKeys is set.
     */
    private fun <T> decode(serializer: KSerializer<T>, value: String?): T? = value?.let { json.decodeFromString(serializer, it) }

    /**
     * Wraps an element serializer so that the column holds a JSON array; a new list serializer is
     * built on each call.
     */
    private fun <T> list(serializer: KSerializer<T>) = ListSerializer(serializer)

    /**
     * Sender columns hold one SenderItemResponse as a JSON object. convertSenderResponse,
     * toSenderItemResponse and toSenderItem all read through senderFromString.
     */
    fun senderToJson(value: SenderItemResponse?): String? = encode(SenderItemResponse.serializer(), value)
    fun senderFromString(value: String?): SenderItemResponse? = decode(SenderItemResponse.serializer(), value)
    fun convertSenderResponse(value: String?): SenderItemResponse? = senderFromString(value)
    /** The sender of a row whose sender column is NOT NULL. */
    fun toSenderItemResponse(value: String?): SenderItemResponse =
        senderFromString(value) ?: error("Expected NON-NULL 'SenderItemResponse', but it was NULL.")
    /**
     * Delegates to toSenderItemResponse, so a NULL column throws IllegalStateException here as
     * well.
     */
    fun toSenderItem(value: String?): SenderItemResponse = toSenderItemResponse(value)

    /**
     * Image URLs are stored as JSON. parseImageUrls may return null; toImageUrls replaces null
     * with ImageUrls.DEFAULT.
     */
    fun imageUrlsToJson(value: ImageUrls?): String? = encode(ImageUrls.serializer(), value)
    fun parseImageUrls(value: String?): ImageUrls? = decode(ImageUrls.serializer(), value)
    /** A row without image URLs reads as the default ones. */
    fun toImageUrls(value: String?): ImageUrls = parseImageUrls(value) ?: ImageUrls.DEFAULT

    /**
     * The reader names from here to permissionsFromString, and permissionsFromJson further down,
     * all delegate to toPermissions, so they parse identically and give null for a NULL column.
     */
    fun permissionsToJson(value: PermissionsResponse?): String? = encode(PermissionsResponse.serializer(), value)
    fun toPermissions(value: String?): PermissionsResponse? = decode(PermissionsResponse.serializer(), value)
    fun parsePermissions(value: String?): PermissionsResponse? = toPermissions(value)
    fun convertPermissionResponse(value: String?): PermissionsResponse? = toPermissions(value)
    fun toPermissionsResponse(value: String?): PermissionsResponse? = toPermissions(value)
    fun permissionsFromString(value: String?): PermissionsResponse? = toPermissions(value)

    /**
     * This JSON is also what updateLikeCount in the comment DAO writes into likeCountResponse. All
     * the like-count readers end in toLikeCountResponse.
     */
    fun likeCountToJson(value: LikeCountResponse?): String? = encode(LikeCountResponse.serializer(), value)
    fun toLikeCountResponse(value: String?): LikeCountResponse? = decode(LikeCountResponse.serializer(), value)
    fun convertLikeCountResponse(value: String?): LikeCountResponse? = toLikeCountResponse(value)
    fun likeCountFromString(value: String?): LikeCountResponse? = toLikeCountResponse(value)

    /**
     * Categories are stored as a JSON array of strings through the companion's shared stringList
     * serializer. parseCategories, fromCategories and toCategories all read it the same way.
     */
    fun categoriesToJson(value: List<String>?): String? = encode(stringList, value)
    fun parseCategories(value: String?): List<String>? = decode(stringList, value)
    fun fromCategories(value: String?): List<String>? = parseCategories(value)

    /**
     * Navigation entries and top apps are stored as JSON arrays of their models. Both readers
     * return null, not an empty list, for a NULL column.
     */
    fun appNavigationToJson(value: List<AppNavigation>?): String? = encode(list(AppNavigation.serializer()), value)
    fun parseAppNavigation(value: String?): List<AppNavigation>? = decode(list(AppNavigation.serializer()), value)
    fun toAppNavigation(value: String?): List<AppNavigation>? = parseAppNavigation(value)

    fun topAppsToJson(value: List<AppResponse>?): String? = encode(list(AppResponse.serializer()), value)
    fun parseTopApps(value: String?): List<AppResponse>? = decode(list(AppResponse.serializer()), value)
    fun toTopApps(value: String?): List<AppResponse>? = parseTopApps(value)

    /**
     * Reads with the instance's Json. The companion's toAdminIds reads the same text with the
     * default Json, which gives the same list for plain strings.
     */
    fun toAdminIds(value: String?): List<String>? = decode(stringList, value)

    /**
     * Only the writing side can return null. toParticipantsLimit turns a NULL column into a
     * ParticipantsLimit built with its no-argument constructor.
     */
    fun limitedParticipantsToJson(value: ParticipantsLimit?): String? = encode(ParticipantsLimit.serializer(), value)
    /** An event without a participant limit reads as an empty one. */
    fun toParticipantsLimit(value: String?): ParticipantsLimit = decode(ParticipantsLimit.serializer(), value) ?: ParticipantsLimit()
    /**
     * The participation permission is nullable in both directions; a NULL column reads as null.
     */
    fun participationPermissionToJson(value: ParticipationPermission?): String? = encode(ParticipationPermission.serializer(), value)
    fun toParticipationPermission(value: String?): ParticipationPermission? = decode(ParticipationPermission.serializer(), value)

    fun articleTargetToJson(value: ArticleTarget?): String? = encode(ArticleTarget.serializer(), value)
    fun toArticleTarget(value: String?): ArticleTarget? = decode(ArticleTarget.serializer(), value)

    fun filesToJson(value: List<LatestFilesResponse>?): String? = encode(list(LatestFilesResponse.serializer()), value)
    fun optionsToJson(value: WidgetAppResponse?): String? = encode(WidgetAppResponse.serializer(), value)

    /**
     * News translations are stored as a JSON array. toTranslations delegates to
     * toNewsTranslationList, so it also turns NULL into an empty list.
     */
    fun newsTranslationsToJson(value: List<BlogArticleTranslationResponse>?): String? =
        encode(list(BlogArticleTranslationResponse.serializer()), value)
    /** A news row without translations reads as none. */
    fun toNewsTranslationList(value: String?): List<BlogArticleTranslationResponse> =
        decode(list(BlogArticleTranslationResponse.serializer()), value) ?: emptyList()
    fun toTranslations(value: String?): List<BlogArticleTranslationResponse> = toNewsTranslationList(value)
    fun podcastLanguagesToJson(value: List<PodcastLanguagesResponse>?): String? = encode(list(PodcastLanguagesResponse.serializer()), value)
    fun toPodcastLanguages(value: String?): List<PodcastLanguagesResponse>? = decode(list(PodcastLanguagesResponse.serializer()), value)
    /**
     * toNewsOriginalAuthor delegates here; a NULL column gives null.
     */
    fun toOriginalAuthor(value: String?): NewsOriginalAuthor? = decode(NewsOriginalAuthor.serializer(), value)
    fun toNewsOriginalAuthor(value: String?): NewsOriginalAuthor? = toOriginalAuthor(value)

    /**
     * Wiki translations use the same scheme as the news translations, but with their own model
     * type.
     */
    fun translationsToJson(value: List<WikiArticleTranslationResponse>?): String? =
        encode(list(WikiArticleTranslationResponse.serializer()), value)
    /** A wiki row without translations reads as none. */
    fun toTranslationList(value: String?): List<WikiArticleTranslationResponse> =
        decode(list(WikiArticleTranslationResponse.serializer()), value) ?: emptyList()

    fun manifestToJson(value: ManifestResponse?): String? = encode(ManifestResponse.serializer(), value)

    /**
     * Author, notification arguments and notification target are decoded directly from their JSON.
     * Each gives null for a NULL column.
     */
    fun toAuthor(value: String?): ContentModel? = decode(ContentModel.serializer(), value)
    fun toMessageArguments(value: String?): NotificationMessageArgumentsResponse? =
        decode(NotificationMessageArgumentsResponse.serializer(), value)
    fun toTarget(value: String?): NotificationTargetResponse? = decode(NotificationTargetResponse.serializer(), value)

    /**
     * toImageMetaData further down delegates to this converter.
     */
    fun convertImageMetaData(value: String?): ImageMetaData2? = decode(ImageMetaData2.serializer(), value)

    /**
     * Stores the enum constant's name. fromPageLocalType in the companion gives the same text.
     */
    fun convertPageLocalType(value: PageLocalType?): String? = value?.name

    fun pageToJson(value: ReferenceContainer?): String? = encode(ReferenceContainer.serializer(), value)
    fun toReferenceContainer(value: String?): ReferenceContainer? = decode(ReferenceContainer.serializer(), value)
    /**
     * Attachments are stored as a JSON array. The decoded List is copied into a new ArrayList,
     * because the converter returns ArrayList. Link previews, video previews and teaser media
     * below follow the same pattern.
     */
    fun attachmentToJson(value: ArrayList<Attachment2>?): String? = encode(list(Attachment2.serializer()), value)
    fun toAttachments(value: String?): ArrayList<Attachment2>? = decode(list(Attachment2.serializer()), value)?.let { ArrayList(it) }
    fun linkPreviewsToJson(value: ArrayList<LinkPreview>?): String? = encode(list(LinkPreview.serializer()), value)
    fun toLinkPreviews(value: String?): ArrayList<LinkPreview>? = decode(list(LinkPreview.serializer()), value)?.let { ArrayList(it) }
    fun videoPreviewsToJson(value: ArrayList<VideoPreview>?): String? = encode(list(VideoPreview.serializer()), value)
    fun toVideoPreviews(value: String?): ArrayList<VideoPreview>? = decode(list(VideoPreview.serializer()), value)?.let { ArrayList(it) }
    fun teaserMediaToJson(value: ArrayList<TeaserMedia>?): String? = encode(list(TeaserMedia.serializer()), value)
    fun toTeaserMedia(value: String?): ArrayList<TeaserMedia>? = decode(list(TeaserMedia.serializer()), value)?.let { ArrayList(it) }
    fun storyTargetToJson(value: StoryTargetItemResponse?): String? = encode(StoryTargetItemResponse.serializer(), value)
    fun toStoryTarget(value: String?): StoryTargetItemResponse? = decode(StoryTargetItemResponse.serializer(), value)
    /**
     * praisedSendersFromString delegates to toPraisedSenders, so both read the same JSON array of
     * senders.
     */
    fun praisedSendersToJson(value: List<SenderItemResponse>?): String? = encode(list(SenderItemResponse.serializer()), value)
    fun toPraisedSenders(value: String?): List<SenderItemResponse>? = decode(list(SenderItemResponse.serializer()), value)
    fun praisedSendersFromString(value: String?): List<SenderItemResponse>? = toPraisedSenders(value)
    /** The data of a timeline item is kept as the JSON the server sent. */
    fun reactionUpdateToJson(value: JsonElement): String = value.toString()
    /**
     * Parses stored text back into a JsonElement tree, and malformed text makes parseToJsonElement
     * throw. Text written by reactionUpdateToJson parses back to an equal element. dataFromString
     * delegates here.
     */
    fun toData(value: String?): JsonElement? = value?.let { json.parseToJsonElement(it) }
    /**
     * Settings are encoded and decoded with PolymorphicValueSerializer rather than a generated
     * serializer. parseSettings and toWidgetSettings both decode through it.
     */
    fun settingsToJson(value: PolymorphicValue?): String? = encode(PolymorphicValueSerializer, value)
    fun parseSettings(value: String?): PolymorphicValue? = decode(PolymorphicValueSerializer, value)
    fun toWidgetSettings(value: String?): PolymorphicValue? = parseSettings(value)
    /**
     * Event and article references are decoded from their JSON; a NULL column gives null.
     */
    fun toEvent(value: String?): EventReference? = decode(EventReference.serializer(), value)
    fun toArticle(value: String?): ArticleReference? = decode(ArticleReference.serializer(), value)
    fun toSharedTargetData(value: String?): SharedTargetDataResponse? = decode(SharedTargetDataResponse.serializer(), value)
    fun toRelevantShareResponse(value: String?): RelevantShareResponse? = decode(RelevantShareResponse.serializer(), value)
    /**
     * The column holds the constant's name. valueOf throws IllegalArgumentException for text that
     * names no constant, and this input can't be null.
     */
    fun timelineItemTypeFromString(value: String): TimelineItemType = TimelineItemType.valueOf(value)
    fun toTimelineItemType(value: String): TimelineItemType = timelineItemTypeFromString(value)

    /** A row without app permissions or settings reads as empty ones. */
    fun toAppPermissionResponse(value: String?): AppPermissionResponse =
        decode(AppPermissionResponse.serializer(), value) ?: AppPermissionResponse()
    /**
     * A NULL settings column reads as an AppSettingsResponse built with its no-argument
     * constructor, the same way as the permissions above.
     */
    fun toAppSettingsResponse(value: String?): AppSettingsResponse = decode(AppSettingsResponse.serializer(), value) ?: AppSettingsResponse()
    /**
     * The readers from here to storyTargetFromString only forward to converters defined earlier,
     * so each returns the same value as its target.
     */
    fun toCategories(value: String?): List<String>? = parseCategories(value)
    fun toImageMetaData(value: String?): ImageMetaData2? = convertImageMetaData(value)
    fun permissionsFromJson(value: String?): PermissionsResponse? = toPermissions(value)
    fun likeCountFromJson(value: String?): LikeCountResponse? = toLikeCountResponse(value)
    /**
     * Null stays null. Any other text must be the exact name of a TargetTypeEnum constant, or
     * valueOf throws.
     */
    fun toTargetTypeEnum(value: String?): TargetTypeEnum? = value?.let { TargetTypeEnum.valueOf(it) }
    fun dataFromString(value: String?): JsonElement? = toData(value)
    fun relevantShareFromString(value: String?): RelevantShareResponse? = toRelevantShareResponse(value)
    fun linkPreviewsFromString(value: String?): ArrayList<LinkPreview>? = toLinkPreviews(value)
    fun videoPreviewsFromString(value: String?): ArrayList<VideoPreview>? = toVideoPreviews(value)
    fun storyTargetFromString(value: String?): StoryTargetItemResponse? = toStoryTarget(value)
    /**
     * Null stays null; other text is mapped by NotificationType.fromValue.
     */
    fun toNotificationType(value: String?): NotificationType? = value?.let { NotificationType.fromValue(it) }
    /**
     * The syncing state is stored as a DeliveryState constant name and is read back with valueOf.
     */
    fun toSyncingState(value: String?): DeliveryState? = value?.let { DeliveryState.valueOf(it) }
    /**
     * Custom properties are parsed by ViewUtils.toMap, and parseCustomProperties delegates here.
     */
    fun toCustomProperties(value: String?): Map<String, String>? = ViewUtils.toMap(value)
    fun parseCustomProperties(value: String?): Map<String, String>? = toCustomProperties(value)

    /**
     * These members need no Converters instance, so row readers such as readAttachmentRow call
     * them as Converters.toAttachmentType and so on.
     */
    companion object {
        // One serializer for string lists, shared by the instance's category and admin converters
        // and by the companion's own.
        private val stringList = ListSerializer(String.serializer())

        // Upload state, attachment type and storage are each read with valueOf on the stored name.
        // Unknown text throws; NULL gives null.
        fun toUploadState(value: String?): UploadState? = value?.let { UploadState.valueOf(it) }

        fun toAttachmentType(value: String?): AttachmentType? = value?.let { AttachmentType.valueOf(it) }

        fun toAttachmentStorage(value: String?): AttachmentStorage? = value?.let { AttachmentStorage.valueOf(it) }

        // Uses the default Json rather than the instance's. For plain strings the result is the
        // same.
        fun toStringList(value: String?): List<String>? = value?.let { Json.decodeFromString(stringList, it) }

        fun stringListToJson(list: List<String>?): String? = list?.let { Json.encodeToString(stringList, it) }

        fun toAdminIds(value: String?): List<String>? = toStringList(value)

        // Membership status and community local type are stored as constant names.
        // fromCommunityLocalType writes the text that parseLocalType reads back.
        fun parseMembershipStatus(value: String?): MembershipStatus? = value?.let { MembershipStatus.valueOf(it) }

        fun parseLocalType(value: String?): CommunityLocalType? = value?.let { CommunityLocalType.valueOf(it) }

        fun fromCommunityLocalType(value: CommunityLocalType?): String? = value?.name

        fun fromPageLocalType(value: PageLocalType?): String? = value?.name
    }
}
