package com.quaranix.messenger.android.io.api

import app.model.response.AttachmentResponse
import app.model.response.ContactResponse
import com.quaranix.messenger.android.io.model.receive.CapabilitiesResponse
import com.quaranix.messenger.android.io.model.receive.ContentResponse
import com.quaranix.messenger.android.io.model.receive.ExternalFileMetaDataResponse
import com.quaranix.messenger.android.io.model.receive.FeaturedPostResponse
import com.quaranix.messenger.android.io.model.receive.HRIntegrationStatusResponse
import com.quaranix.messenger.android.io.model.receive.JwtResponse
import com.quaranix.messenger.android.io.model.receive.LanguageMapping
import com.quaranix.messenger.android.io.model.receive.PageItemResponse
import com.quaranix.messenger.android.io.model.receive.PreviewStatusResponse
import com.quaranix.messenger.android.io.model.receive.SenderItemResponse
import com.quaranix.messenger.android.io.model.receive.StoryStandAloneResponse
import com.quaranix.messenger.android.io.model.receive.SubscriptionsResponse
import com.quaranix.messenger.android.io.model.receive.SubscriptionsSendersResponse
import com.quaranix.messenger.android.io.model.receive.TimeOffBalanceResponse
import com.quaranix.messenger.android.io.model.receive.TimeoffResponse
import com.quaranix.messenger.android.io.model.receive.TranslationResponse
import com.quaranix.messenger.android.io.model.send.RegisterDeviceRequest
import com.quaranix.messenger.android.io.model.send.TranslationRequest
import com.quaranix.messenger.android.io.persistence.data.Subscription
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The company server's REST API, as Retrofit calls it. Paths are relative to the server's base
 * URL and start with the API context ("web" or "api"), which the interceptors adjust.
 */
interface CoyoApiInterface {

    /** The metadata of a file stored outside the server, such as its web view link. */
    @GET("web/external-files/{fileId}/metadata")
    suspend fun getExternalFileMetadata(@Path("fileId") fileId: String): Response<ExternalFileMetaDataResponse>

    /** The signed-in user. */
    @GET("web/users/me")
    suspend fun me(): Response<ContactResponse>

    /** A JSON web token of the signed-in user. */
    @GET("web/authorization/jwt")
    suspend fun getJWTToken(): Response<JwtResponse>

    /** Registers this device for the user's push messages. */
    @POST("web/users/{userId}/devices")
    fun registerDevice(@Path("userId") userId: String, @Body request: RegisterDeviceRequest): Single<Response<Unit>>

    /** [registerDevice], as a suspending call. */
    @POST("web/users/{userId}/devices")
    suspend fun registerDeviceAsync(@Path("userId") userId: String, @Body request: RegisterDeviceRequest): Response<Unit>

    /** Whether the HR integration is set up for the user's company. */
    @GET("web/hr-integration/status")
    suspend fun getHRIntegrationStatus(): Response<HRIntegrationStatusResponse>

    /** The user's time-off balance from the HR integration. */
    @GET("web/hr-integration/time-off/balance")
    suspend fun getTimeoffBalance(): Response<TimeOffBalanceResponse>

    /** One page of the user's time-off entries from the HR integration. */
    @GET("web/hr-integration/time-off")
    suspend fun getTimeoffList(@Query("size") size: String): Response<TimeoffResponse>

    /** A sender (user, page or community), with the permissions named in fields. */
    @GET("web/senders/{id}")
    suspend fun getSenderById(@Path("id") id: String, @Query("_permissions") fields: String): Response<SenderItemResponse>

    /** One story item of a sender's timeline. */
    @GET("web/senders/{senderId}/timelines/{timelineId}/items/{itemId}")
    suspend fun fetchStoryStandAlone(@Path("senderId") senderId: String, @Path("timelineId") timelineId: String, @Path("itemId") itemId: String): Response<StoryStandAloneResponse>

    /** The featured posts, optionally for a scope and a language. */
    @GET("web/featured-posts")
    suspend fun getFeaturedPosts(@Query("scope") scopeId: String?, @Query("language") lang: String?): Response<List<FeaturedPostResponse>>

    /** The users with the given ids. */
    @GET("web/users")
    suspend fun getContacts(@Query("ids") ids: List<String>): Response<List<ContactResponse>>

    /** The pages with the given ids. */
    @GET("web/pages")
    suspend fun getPages(@Query("ids") ids: List<String>): Response<List<PageItemResponse>>

    /** The current id of a timeline item (an item's id changes when it is shared or moved). */
    @GET("web/timeline-items/{itemId}/resolve")
    suspend fun resolveTimelineItemId(@Path("itemId") itemId: String): Response<String>

    /** What the server can do with files (the content types it makes previews for). */
    @GET("web/capabilities")
    suspend fun capabilities(): Response<CapabilitiesResponse>

    /** The preview state of a file a sender (user, page or community) stores. */
    @GET("web/senders/{senderId}/documents/{fileId}/preview-status")
    fun getAttachmentPreviewStatus(@Path("senderId") senderId: String, @Path("fileId") fileId: String): Single<Response<PreviewStatusResponse>>

    /** One page of the files and media sent in a channel, newest first. */
    @GET("web/messaging/channels/{channelId}/attachments")
    suspend fun getAttachments(@Path("channelId") channelId: String, @Query("page") page: Int): Response<ContentResponse<AttachmentResponse>>

    /** The preview state of an image attached to a chat message. */
    @GET("web/messaging/channels/{channelId}/attachments/{attachmentId}/preview-status")
    fun getImagesPreviewStatus(@Path("channelId") channelId: String, @Path("attachmentId") attachmentId: String): Single<Response<PreviewStatusResponse>>

    /** A text translated into the requested language. */
    @POST("web/translations")
    suspend fun translate(@Body request: TranslationRequest): Response<TranslationResponse>

    /** The translation status of contents of one kind (such as BLOG_ARTICLE or WIDGET), by content id. */
    @GET("web/translations/{type}")
    suspend fun getTranslationStatus(@Path("type") type: String, @Query("ids") ids: List<String>): Response<Map<String, LanguageMapping>>

    /** A page, with the permissions named in permissions. */
    @GET("web/pages/{id}")
    suspend fun getPage(@Path("id") id: String, @Query("_permissions") permissions: String): Response<PageItemResponse>

    /** One page of the pages list, optionally filtered by a search term and a filter such as status=SUBSCRIBED. */
    @GET("web/pages/search")
    suspend fun getPageFeed(
        @Query("term") term: String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("filters") filters: String,
        @Query("_permissions") permissions: String,
        @Query("sort") sort: String,
    ): Response<ContentResponse<PageItemResponse>>

    /** One page of the senders the user subscribes to, filtered by type (such as type=page). */
    @GET("web/users/{userId}/subscriptions/senders")
    suspend fun getSubscriptionsSenders(
        @Path("userId") userId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("filters") type: String,
    ): Response<SubscriptionsSendersResponse>

    /** The user's subscriptions to the given senders. */
    @GET("web/users/{userId}/subscriptions")
    suspend fun getSubscriptions(@Path("userId") userId: String, @Query("senderIds") senderIds: List<String>): Response<List<SubscriptionsResponse>>

    /** Subscribes the user to a sender. */
    @POST("web/users/{userId}/subscriptions")
    suspend fun addSubscription(@Path("userId") userId: String, @Body newSubscription: Subscription): Response<Unit>

    /** Ends the user's subscription to a sender. */
    @DELETE("web/users/{userId}/subscriptions/{senderId}")
    suspend fun deleteSubscription(@Path("userId") userId: String, @Path("senderId") senderId: String): Response<Unit>

    /** The details of one file or folder of a sender's documents. */
    @GET("web/senders/{senderId}/documents/{fileId}")
    suspend fun getFileDetails(@Path("senderId") senderId: String, @Path("fileId") fileId: String): Response<com.quaranix.messenger.android.io.model.receive.FileDetailsResponse>

    /** One page of the files and folders in a folder of a sender's documents. */
    @GET("web/senders/{senderId}/documents/{folderId}/files")
    suspend fun getFiles(
        @Path("senderId") senderId: String,
        @Path("folderId") folderId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): Response<ContentResponse<com.quaranix.messenger.android.io.model.receive.FileDetailsResponse>>
}
