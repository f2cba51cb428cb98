package app.persistence

import app.data.AppNavigation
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

    private fun <T> encode(serializer: KSerializer<T>, value: T?): String? = value?.let { json.encodeToString(serializer, it) }

    private fun <T> decode(serializer: KSerializer<T>, value: String?): T? = value?.let { json.decodeFromString(serializer, it) }

    private fun <T> list(serializer: KSerializer<T>) = ListSerializer(serializer)

    fun senderToJson(value: SenderItemResponse?): String? = encode(SenderItemResponse.serializer(), value)
    fun senderFromString(value: String?): SenderItemResponse? = decode(SenderItemResponse.serializer(), value)
    fun convertSenderResponse(value: String?): SenderItemResponse? = senderFromString(value)
    /** The sender of a row whose sender column is NOT NULL. */
    fun toSenderItemResponse(value: String?): SenderItemResponse =
        senderFromString(value) ?: error("Expected NON-NULL 'SenderItemResponse', but it was NULL.")
    fun toSenderItem(value: String?): SenderItemResponse = toSenderItemResponse(value)

    fun imageUrlsToJson(value: ImageUrls?): String? = encode(ImageUrls.serializer(), value)
    fun parseImageUrls(value: String?): ImageUrls? = decode(ImageUrls.serializer(), value)
    /** A row without image URLs reads as the default ones. */
    fun toImageUrls(value: String?): ImageUrls = parseImageUrls(value) ?: ImageUrls.DEFAULT

    fun permissionsToJson(value: PermissionsResponse?): String? = encode(PermissionsResponse.serializer(), value)
    fun toPermissions(value: String?): PermissionsResponse? = decode(PermissionsResponse.serializer(), value)
    fun parsePermissions(value: String?): PermissionsResponse? = toPermissions(value)
    fun convertPermissionResponse(value: String?): PermissionsResponse? = toPermissions(value)
    fun toPermissionsResponse(value: String?): PermissionsResponse? = toPermissions(value)
    fun permissionsFromString(value: String?): PermissionsResponse? = toPermissions(value)

    fun likeCountToJson(value: LikeCountResponse?): String? = encode(LikeCountResponse.serializer(), value)
    fun toLikeCountResponse(value: String?): LikeCountResponse? = decode(LikeCountResponse.serializer(), value)
    fun convertLikeCountResponse(value: String?): LikeCountResponse? = toLikeCountResponse(value)
    fun likeCountFromString(value: String?): LikeCountResponse? = toLikeCountResponse(value)

    fun categoriesToJson(value: List<String>?): String? = encode(stringList, value)
    fun parseCategories(value: String?): List<String>? = decode(stringList, value)
    fun fromCategories(value: String?): List<String>? = parseCategories(value)

    fun appNavigationToJson(value: List<AppNavigation>?): String? = encode(list(AppNavigation.serializer()), value)
    fun parseAppNavigation(value: String?): List<AppNavigation>? = decode(list(AppNavigation.serializer()), value)
    fun toAppNavigation(value: String?): List<AppNavigation>? = parseAppNavigation(value)

    fun topAppsToJson(value: List<AppResponse>?): String? = encode(list(AppResponse.serializer()), value)
    fun parseTopApps(value: String?): List<AppResponse>? = decode(list(AppResponse.serializer()), value)
    fun toTopApps(value: String?): List<AppResponse>? = parseTopApps(value)

    fun toAdminIds(value: String?): List<String>? = decode(stringList, value)

    fun limitedParticipantsToJson(value: ParticipantsLimit?): String? = encode(ParticipantsLimit.serializer(), value)
    /** An event without a participant limit reads as an empty one. */
    fun toParticipantsLimit(value: String?): ParticipantsLimit = decode(ParticipantsLimit.serializer(), value) ?: ParticipantsLimit()
    fun participationPermissionToJson(value: ParticipationPermission?): String? = encode(ParticipationPermission.serializer(), value)
    fun toParticipationPermission(value: String?): ParticipationPermission? = decode(ParticipationPermission.serializer(), value)

    fun articleTargetToJson(value: ArticleTarget?): String? = encode(ArticleTarget.serializer(), value)
    fun toArticleTarget(value: String?): ArticleTarget? = decode(ArticleTarget.serializer(), value)

    fun filesToJson(value: List<LatestFilesResponse>?): String? = encode(list(LatestFilesResponse.serializer()), value)
    fun optionsToJson(value: WidgetAppResponse?): String? = encode(WidgetAppResponse.serializer(), value)

    fun newsTranslationsToJson(value: List<BlogArticleTranslationResponse>?): String? =
        encode(list(BlogArticleTranslationResponse.serializer()), value)
    /** A news row without translations reads as none. */
    fun toNewsTranslationList(value: String?): List<BlogArticleTranslationResponse> =
        decode(list(BlogArticleTranslationResponse.serializer()), value) ?: emptyList()
    fun toTranslations(value: String?): List<BlogArticleTranslationResponse> = toNewsTranslationList(value)
    fun podcastLanguagesToJson(value: List<PodcastLanguagesResponse>?): String? = encode(list(PodcastLanguagesResponse.serializer()), value)
    fun toPodcastLanguages(value: String?): List<PodcastLanguagesResponse>? = decode(list(PodcastLanguagesResponse.serializer()), value)
    fun toOriginalAuthor(value: String?): NewsOriginalAuthor? = decode(NewsOriginalAuthor.serializer(), value)
    fun toNewsOriginalAuthor(value: String?): NewsOriginalAuthor? = toOriginalAuthor(value)

    fun translationsToJson(value: List<WikiArticleTranslationResponse>?): String? =
        encode(list(WikiArticleTranslationResponse.serializer()), value)
    /** A wiki row without translations reads as none. */
    fun toTranslationList(value: String?): List<WikiArticleTranslationResponse> =
        decode(list(WikiArticleTranslationResponse.serializer()), value) ?: emptyList()

    fun manifestToJson(value: ManifestResponse?): String? = encode(ManifestResponse.serializer(), value)

    fun toAuthor(value: String?): ContentModel? = decode(ContentModel.serializer(), value)
    fun toMessageArguments(value: String?): NotificationMessageArgumentsResponse? =
        decode(NotificationMessageArgumentsResponse.serializer(), value)
    fun toTarget(value: String?): NotificationTargetResponse? = decode(NotificationTargetResponse.serializer(), value)

    fun convertImageMetaData(value: String?): ImageMetaData2? = decode(ImageMetaData2.serializer(), value)

    fun convertPageLocalType(value: PageLocalType?): String? = value?.name

    companion object {
        private val stringList = ListSerializer(String.serializer())

        fun toAttachmentType(value: String?): AttachmentType? = value?.let { AttachmentType.valueOf(it) }

        fun toAttachmentStorage(value: String?): AttachmentStorage? = value?.let { AttachmentStorage.valueOf(it) }

        fun toStringList(value: String?): List<String>? = value?.let { Json.decodeFromString(stringList, it) }

        fun stringListToJson(list: List<String>?): String? = list?.let { Json.encodeToString(stringList, it) }

        fun toAdminIds(value: String?): List<String>? = toStringList(value)

        fun parseMembershipStatus(value: String?): MembershipStatus? = value?.let { MembershipStatus.valueOf(it) }

        fun parseLocalType(value: String?): CommunityLocalType? = value?.let { CommunityLocalType.valueOf(it) }

        fun fromCommunityLocalType(value: CommunityLocalType?): String? = value?.name

        fun fromPageLocalType(value: PageLocalType?): String? = value?.name
    }
}
