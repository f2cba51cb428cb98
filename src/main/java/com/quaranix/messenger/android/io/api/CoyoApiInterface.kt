/*
 * Declares the server's HTTP endpoints, which Retrofit builds into calls from the annotations.
 * Each {name} in a path is filled from the matching @Path argument, and @Query arguments are
 * appended to the URL: null ones are left out, and a List repeats the name, as in ids=a&ids=b.
 * @Body objects are written by the configured converter. Suspend functions return Response, so a
 * non-2xx status arrives as a value to check, not as an exception. Single and Completable send
 * only when subscribed, once per subscription. A retrofit2.Call sends on execute or enqueue, and
 * only once.
 */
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
import retrofit2.http.PUT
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

    /** Sets the user's picture to an upload ({"uid": its uid}); the answer is the user with the new picture. */
    @PUT("web/users/{userId}/avatar")
    suspend fun setAvatar(@Path("userId") userId: String, @Body upload: Map<String, String>): Response<ContactResponse>

    /** The server's version (FeatureAccess gates features on it). No file names this route; the stand-in serves it here. */
    @GET("web/version")
    suspend fun getBackendVersion(): Response<com.quaranix.messenger.android.io.model.receive.BackendVersionResponse>

    /** The settings of the user's company. No file names this route; the stand-in serves it here. */
    @GET("web/settings")
    suspend fun getSettings(): Response<com.quaranix.messenger.android.io.model.receive.SettingsResponse>

    /** The content languages the user's company has switched on. No file names this route; the stand-in serves it here. */
    @GET("web/languages/active")
    suspend fun getActiveLanguages(): Response<com.quaranix.messenger.android.io.model.receive.ActiveLanguages>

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

    /**
     * A page of the colleagues, in [sort] order ("_orderBy") by update id, with update ids between
     * [contactsMin] and [contactsMax] when given (the contact sync).
     */
    @GET("web/users")
    suspend fun getContacts(
        @Query("lastId") lastId: String?,
        @Query("limit") limit: Int,
        @Query("_orderBy") sort: String,
        @Query("increaseMarker") increaseMarker: Boolean,
        @Query("min") contactsMin: Long?,
        @Query("max") contactsMax: Long?,
    ): Response<ContentResponse<ContactResponse>>

    /** The apps of a sender (page or community), with the permissions named in permissions. */
    @GET("web/senders/{senderId}/apps")
    suspend fun getApps(@Path("senderId") senderId: String, @Query("_permissions") permissions: String): Response<List<com.quaranix.messenger.android.io.model.receive.AppResponse>>

    /** One app of a sender, with the permissions named in permissions. */
    @GET("web/senders/{senderId}/apps/{appId}")
    suspend fun getApp(@Path("senderId") senderId: String, @Path("appId") appId: String, @Query("_permissions") permissions: String): Response<com.quaranix.messenger.android.io.model.receive.AppResponse>

    /** One page of the articles of a wiki app, those under the article parentId (or the top level when null). */
    @GET("web/senders/{senderId}/apps/{appId}/wiki/articles")
    fun getWikiArticlePage(@Path("senderId") senderId: String, @Path("appId") appId: String, @Query("parentId") parentId: String?, @Query("page") page: Int): retrofit2.Call<ContentResponse<com.quaranix.messenger.android.io.model.receive.WikiArticleResponse>>

    /** All articles of a wiki app under the article parentId (or the top level when null), with the permissions named in permissions. */
    @GET("web/senders/{senderId}/apps/{appId}/wiki/articles")
    fun getWikiArticles(@Path("senderId") senderId: String, @Path("appId") appId: String, @Query("parentId") parentId: String?, @Query("_permissions") permissions: String): retrofit2.Call<List<com.quaranix.messenger.android.io.model.receive.WikiArticleResponse>>

    /** One article of a wiki app, with the permissions named in permissions. */
    @GET("web/senders/{senderId}/apps/{appId}/wiki/articles/{articleId}")
    suspend fun getWikiArticle(@Path("senderId") senderId: String, @Path("appId") appId: String, @Path("articleId") articleId: String, @Query("_permissions") permissions: String): Response<com.quaranix.messenger.android.io.model.receive.WikiArticleResponse>

    /** The latest blog articles that the request selects. */
    @POST("web/blog-articles/latest")
    suspend fun getLatestBlogArticles(@Body request: com.quaranix.messenger.android.io.model.send.LatestBlogArticleListRequest): Response<List<com.quaranix.messenger.android.io.model.receive.LatestBlogArticleResponse>>

    /** A page of blog articles, newest first: an app's (senderId and appId) or, without them, all the user may read. */
    @GET("web/blog-articles")
    suspend fun getBlogArticles(@Query("senderId") senderId: String?, @Query("appId") appId: String?, @Query("offset") offset: Int, @Query("limit") limit: Int): Response<ContentResponse<com.quaranix.messenger.android.io.model.receive.BlogItemResponse>>

    /** One article of the article domain [type] ("blog": web/blog-articles/{id}) in [language], of the app [appId] when given, with the permissions named in permissions. */
    @GET("web/{type}-articles/{articleId}")
    suspend fun getArticleDetails(@Path("type") type: String, @Path("articleId") articleId: String, @Query("appId") appId: String?, @Query("language") language: String?, @Query("_permissions") permissions: String): Response<com.quaranix.messenger.android.io.model.receive.BlogItemDetailResponse>

    /** The most popular blog articles of the last days, ranked by orderBy. */
    @GET("web/blog-articles/trending")
    suspend fun getTrendingArticles(@Query("orderBy") orderBy: String, @Query("limit") limit: Int, @Query("days") days: Int): Response<List<com.quaranix.messenger.android.io.model.receive.TrendingArticleResponse>>

    /** The languages that a blog article's podcast is read in. */
    @GET("web/blog-articles/{articleId}/podcast/languages")
    suspend fun getLanguagesForPodcast(@Path("articleId") articleId: String): Response<List<com.quaranix.messenger.android.io.model.receive.PodcastLanguagesResponse>>

    /** Likes an item (or reacts with a like) for a sender; the answer is the item's new like count. */
    @POST("web/like-targets/{targetType}/{targetId}/likes/{senderId}")
    suspend fun likeItem(@Path("targetType") targetType: String, @Path("targetId") targetId: String, @Path("senderId") senderId: String): Response<com.quaranix.messenger.android.io.model.receive.LikeCountResponse>

    /** Takes a sender's like of an item back; the answer is the item's new like count. */
    @DELETE("web/like-targets/{targetType}/{targetId}/likes/{senderId}")
    suspend fun dislikeItem(@Path("targetType") targetType: String, @Path("targetId") targetId: String, @Path("senderId") senderId: String): Response<com.quaranix.messenger.android.io.model.receive.LikeCountResponse>

    /** The like counts of several items of an app, by item id. */
    @GET("web/like-targets/{targetType}/likes/counts")
    suspend fun getLikes(@Path("targetType") targetType: String, @Query("appId") appId: String, @Query("ids") ids: List<String>): Response<Map<String, com.quaranix.messenger.android.io.model.receive.LikeCountResponse>>

    /** One page of an item's likes, in the given order. */
    @GET("web/like-targets/{targetType}/{targetId}/likes")
    suspend fun getLikes(@Path("targetType") targetType: String, @Path("targetId") targetId: String, @Query("page") page: Int, @Query("sort") sort: String): Response<ContentResponse<com.quaranix.messenger.android.io.model.receive.LikeItemResponse>>

    /** A sender's reaction to an item, then changing it and taking it back; each answer is the item's new count. */
    @POST("web/reaction-targets/{targetType}/{targetId}/reactions/{senderId}")
    suspend fun postReaction(@Query("reaction") reaction: String, @Path("targetType") targetType: String, @Path("targetId") targetId: String, @Path("senderId") senderId: String): Response<com.quaranix.messenger.android.io.model.receive.LikeCountResponse>

    /**
     * Changes the reaction that senderId already has on the target. It uses the same path as
     * postReaction, but with PUT. The reaction travels as a query parameter, not in a body. For
     * targetType "t", targetId "42", senderId "7" and reaction "r", Retrofit requests
     * web/reaction-targets/t/42/reactions/7?reaction=r. The Response wraps the count the server
     * reports after the change. A non-2xx status still comes back as a Response whose isSuccessful
     * is false, with body() null.
     */
    @PUT("web/reaction-targets/{targetType}/{targetId}/reactions/{senderId}")
    suspend fun updateReaction(@Query("reaction") reaction: String, @Path("targetType") targetType: String, @Path("targetId") targetId: String, @Path("senderId") senderId: String): Response<com.quaranix.messenger.android.io.model.receive.LikeCountResponse>

    /**
     * Takes the sender's reaction off the target. Unlike postReaction and updateReaction, it has
     * no reaction parameter, so the request names only whose reaction to remove: DELETE
     * web/reaction-targets/t/42/reactions/7 for the values above. The answer still carries a
     * LikeCountResponse body, so a caller can refresh a shown count from it without a separate
     * getReactionCount request.
     */
    @DELETE("web/reaction-targets/{targetType}/{targetId}/reactions/{senderId}")
    suspend fun removeReaction(@Path("targetType") targetType: String, @Path("targetId") targetId: String, @Path("senderId") senderId: String): Response<com.quaranix.messenger.android.io.model.receive.LikeCountResponse>

    /** An item's reaction count. */
    @GET("web/reaction-targets/{targetType}/{targetId}/reactions/count")
    suspend fun getReactionCount(@Path("targetType") targetType: String, @Path("targetId") targetId: String): Response<com.quaranix.messenger.android.io.model.receive.LikeCountResponse>

    /** The reaction counts of several items of an app, by item id. */
    @GET("web/reaction-targets/{targetType}/reactions/counts")
    suspend fun getReactions(@Path("targetType") targetType: String, @Query("appId") appId: String, @Query("ids") ids: List<String>): Response<Map<String, com.quaranix.messenger.android.io.model.receive.LikeCountResponse>>

    /** One page of an item's reactions, in the given order. */
    @GET("web/reaction-targets/{targetType}/{targetId}/reactions")
    suspend fun getReactions(@Path("targetType") targetType: String, @Path("targetId") targetId: String, @Query("pageSize") pageSize: Int, @Query("page") page: Int, @Query("sort") sort: String): Response<ContentResponse<com.quaranix.messenger.android.io.model.receive.LikeItemResponse>>

    /** Up to [size] launchpad categories of the user, each with its links. */
    @GET("web/launchpad/categories")
    suspend fun getLaunchpadCategories(@Query("size") size: String): Response<List<app.data.LaunchpadCategoryEntity>>

    /** The pages with the given ids. */
    @GET("web/pages")
    suspend fun getPages(@Query("ids") ids: List<String>): Response<List<PageItemResponse>>

    /** The current id of a timeline item (an item's id changes when it is shared or moved). */
    @GET("web/timeline-items/{itemId}/resolve")
    suspend fun resolveTimelineItemId(@Path("itemId") itemId: String): Response<String>

    /** A page of a timeline, newest first, of items older than [before] (a date): "personal" what the user sees, "sender" the sender's own. */
    @GET("web/timeline-items")
    suspend fun getTimelineItems(@Query("senderId") senderId: String, @Query("type") type: String, @Query("before") before: String?): Response<List<com.quaranix.messenger.android.io.model.receive.TimelineItemResponse>>

    /** Posts a new timeline item (the post editor's); the answer is the stored item. */
    @POST("web/timeline-items")
    suspend fun postTimelineItem(@Body request: app.data.request.CreateTimelinePostRequest): Response<com.quaranix.messenger.android.io.model.receive.TimelineItemResponse>

    /** One timeline item, with the permissions the user has on it. */
    @GET("web/timeline-items/{itemId}")
    suspend fun getTimelineItem(@Path("itemId") itemId: String, @Query("_permissions") permissions: String): Response<com.quaranix.messenger.android.io.model.receive.TimelineItemResponse>

    /** One page of the comments on a target (such as a timeline item). */
    @GET("web/comments")
    suspend fun getComments(@Query("targetId") targetId: String, @Query("targetType") targetType: String, @Query("page") page: Int): Response<ContentResponse<com.quaranix.messenger.android.io.model.receive.CommentResponse>>

    /** The first page of the comments on each of the targets ids (with its total), by target id, as senderId sees them. */
    @GET("web/comments")
    suspend fun getCommentsOfTargets(@Query("targetType") targetType: String, @Query("senderId") senderId: String, @Query("ids") ids: List<String>): Response<Map<String, ContentResponse<com.quaranix.messenger.android.io.model.receive.CommentResponse>>>

    /** One comment, with the permissions the user has on it. */
    @GET("web/comments/{commentId}")
    suspend fun getSingleComment(@Path("commentId") commentId: String, @Query("_permissions") permissions: String): Response<com.quaranix.messenger.android.io.model.receive.CommentResponse>

    /** Deletes the comment (or reply) [commentId]. */
    @DELETE("web/comments/{commentId}")
    suspend fun deleteComment(@Path("commentId") commentId: String): Response<Unit>

    /** Posts a comment on a target; the answer is the stored comment. */
    @POST("web/comments")
    suspend fun postComment(@Body request: com.quaranix.messenger.android.io.model.send.PostCommentRequest): Response<com.quaranix.messenger.android.io.model.receive.CommentResponse>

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

    /** Stores a file (form part "file") for a later message or post; the answer names its uid. */
    @POST("web/uploads")
    suspend fun uploadFile(@Body body: okhttp3.MultipartBody): Response<com.quaranix.messenger.android.io.model.receive.UploadResponse>

    /** Posts a chat message (with the uids of its uploaded files) to a channel. */
    @POST("web/message-channels/{channelId}/messages")
    suspend fun postSingleMessage(@Path("channelId") channelId: String, @Body request: com.quaranix.messenger.android.io.model.send.SendMessageRequest): Response<com.quaranix.messenger.android.io.model.receive.MessageResponse>

    /** A page of the user's chat channels, in [sort] order ("_orderBy", which the paged syncs read back), with update ids between [min] and [max] when given. */
    @GET("web/message-channels")
    suspend fun getChannels(
        @Query("lastId") lastId: String?,
        @Query("limit") limit: Int,
        @Query("_orderBy") sort: String,
        @Query("includeMutedContent") includeMutedContent: Boolean,
        @Query("min") min: Long?,
        @Query("max") max: Long?,
    ): Response<ContentResponse<com.quaranix.messenger.android.io.model.receive.ChannelResponse>>

    /** A page of a channel's messages, in [sort] order, with update ids between [min] and [max] when given. */
    @GET("web/message-channels/{channelId}/messages")
    suspend fun getMessages(
        @Path("channelId") channelId: String,
        @Query("lastId") lastId: String?,
        @Query("limit") limit: Int,
        @Query("_orderBy") sort: String,
        @Query("nodeId") nodeId: String?,
        @Query("min") min: Long?,
        @Query("max") max: Long?,
    ): Response<ContentResponse<com.quaranix.messenger.android.io.model.receive.MessageResponse>>

    /**
     * Fetches one channel as an RxJava Single, unlike the suspending getChannels page call.
     * Nothing is sent until the Single is subscribed, and every subscription sends a new GET, so a
     * retried or resubscribed chain fetches again. Because the element type is Response, a non-2xx
     * status such as a 404 still arrives through onSuccess and must be told apart with
     * isSuccessful; read errorBody() then, since body() is null. Only failures with no HTTP
     * answer, such as a lost connection, reach onError.
     */
    @GET("web/message-channels/{channelId}")
    fun getChannel(@Path("channelId") channelId: String): Single<Response<com.quaranix.messenger.android.io.model.receive.ChannelResponse>>

    /**
     * Creates a channel from request, which the converter writes as the POST body; the answer is
     * the channel as stored by the server. A Single sends its request once per subscription, so
     * subscribing twice posts twice and creates two channels. A retry operator on this chain
     * repeats the creation as well. HTTP errors come as a Response with isSuccessful false, as
     * with getChannel.
     */
    @POST("web/message-channels")
    fun createChannel(@Body request: com.quaranix.messenger.android.io.model.send.CreateChannelRequest): Single<Response<com.quaranix.messenger.android.io.model.receive.ChannelResponse>>

    /**
     * Saves changes to a channel with PUT. The annotation is written in full as
     * retrofit2.http.PUT, but it is the same annotation as the imported PUT used by setAvatar and
     * updateReaction, so the call behaves like those. The answer is the channel as the server now
     * holds it. Like the other Single calls, the request goes out only on subscription, and a
     * non-2xx status arrives through onSuccess.
     */
    @retrofit2.http.PUT("web/message-channels/{channelId}")
    fun updateChannel(@Path("channelId") channelId: String, @Body request: com.quaranix.messenger.android.io.model.send.UpdateChannelRequest): Single<Response<com.quaranix.messenger.android.io.model.receive.ChannelResponse>>

    /**
     * Changes one member's role in a channel. The member goes in the path as userId, and the new
     * role goes in request, the body. The answer is the whole channel rather than the member
     * alone, so a caller updates its channel from the returned value. The request is sent when the
     * Single is subscribed, and again on each new subscription.
     */
    @retrofit2.http.PUT("web/message-channels/{channelId}/members/{userId}/role")
    fun updateUserRole(@Path("channelId") channelId: String, @Path("userId") userId: String, @Body request: com.quaranix.messenger.android.io.model.send.UpdateUserRoleRequest): Single<Response<com.quaranix.messenger.android.io.model.receive.ChannelResponse>>

    /** Marks the channel read by the user up to the message; the server tells the new unread count over the websocket. */
    @retrofit2.http.PUT("web/message-channels/{channelId}/messages/{messageId}/read")
    fun markChannelRead(@Path("channelId") channelId: String, @Path("messageId") messageId: String): Single<Response<Unit>>

    /** Deletes a message of the channel (by its server id). */
    @DELETE("web/message-channels/{channelId}/messages/{messageId}")
    suspend fun deleteMessage(@Path("channelId") channelId: String, @Path("messageId") messageId: String): Response<Unit>

    /**
     * Removes userId from the channel. This is the only call here that returns a Completable
     * instead of a Response, so there is no body or status code to inspect: the caller learns only
     * completion or an error. As with the Single calls, the DELETE is sent on subscription and
     * again on each new subscription.
     */
    @DELETE("web/message-channels/{channelId}/members/{userId}")
    fun removeUser(@Path("channelId") channelId: String, @Path("userId") userId: String): io.reactivex.Completable

    /** Switches the user's mute of the channel on or off. */
    @retrofit2.http.PUT("web/message-channels/{channelId}/members/{userId}/mute")
    fun muteOrUnmuteChannel(@Path("channelId") channelId: String, @Path("userId") userId: String): Single<Response<com.quaranix.messenger.android.io.model.receive.ChannelResponse>>

    /** The viewed entities' analytics events, sent in a batch. */
    @POST("web/analytics/events")
    suspend fun sendAnalyticsEvents(@Body events: List<com.quaranix.messenger.android.io.model.send.AnalyticsSendRequest>): Response<Unit>

    /** Reports a post, a comment or a user ("post", "comment" or "user") to the moderators, with the reason given. */
    @POST("web/reports/{targetType}/{targetId}")
    suspend fun report(@Path("targetType") targetType: String, @Path("targetId") targetId: String, @Body request: com.quaranix.messenger.android.io.model.send.ReportItemRequest): Response<Unit>

    /** Shares a timeline item on the user's timeline, with a message and an optional link. */
    @POST("web/timeline-items/{itemId}/shares")
    suspend fun shareItem(@Path("itemId") itemId: String, @Body request: com.quaranix.messenger.android.io.model.send.ShareItemRequest): Response<Unit>

    /** A page of the events the user can see, in start order; a null status lists them all. */
    @GET("web/events")
    suspend fun getEvents(@Query("status") status: String?, @Query("page") page: Int): Response<ContentResponse<app.data.Attachment>>

    /** One event, with the user's answer to it. */
    @GET("web/events/{eventId}")
    suspend fun getEvent(@Path("eventId") eventId: String): Response<app.data.Attachment>

    /** Sets the user's answer to an event (an EventStatus name); returns the event as it now stands. */
    @PUT("web/events/{eventId}/status")
    suspend fun setEventStatus(@Path("eventId") eventId: String, @Body request: com.quaranix.messenger.android.io.model.send.EventStatusRequest): Response<app.data.Attachment>

    /** A page of the communities, sorted by display name; filters such as membershipStatus=INVITED narrow it. */
    @GET("web/communities")
    suspend fun getCommunities(@Query("page") page: Int, @Query("pageSize") pageSize: Int, @Query("filters") filters: String?): Response<ContentResponse<app.data.Community>>

    /** One community by id or slug, with its apps and the user's permissions. */
    @GET("web/communities/{idOrSlug}")
    suspend fun getCommunity(@Path("idOrSlug") idOrSlug: String): Response<app.data.Community>

    /** Saves a community's changed fields; returns it as it now stands. */
    @PUT("web/communities/{communityId}")
    suspend fun updateCommunity(@Path("communityId") communityId: String, @Body community: app.data.Community): Response<app.data.Community>

    /** Deletes a community. */
    @DELETE("web/communities/{communityId}")
    suspend fun deleteCommunity(@Path("communityId") communityId: String): Response<Unit>

    /** Joins a community (or requests to, for a closed one); returns it with the new membership status. */
    @POST("web/communities/{communityId}/members/{userId}")
    suspend fun joinCommunity(@Path("communityId") communityId: String, @Path("userId") userId: String): Response<app.data.Community>

    /** Removes a user from a community (the user's own id to leave it); HTTP 400 when not allowed. */
    @DELETE("web/communities/{communityId}/members/{userId}")
    suspend fun leaveCommunity(@Path("communityId") communityId: String, @Path("userId") userId: String): Response<Unit>

    /** A page of a community's members (its approved members and admins), each with its user. */
    @GET("web/communities/{communityId}/members")
    suspend fun getCommunityMembers(@Path("communityId") communityId: String, @Query("page") page: Int?, @Query("filters") filters: String?,
        @Query("pageSize") pageSize: Int): Response<ContentResponse<com.quaranix.messenger.android.io.model.receive.CommunityMembersResponse>>

    /** One page of the signed-in user's notifications, newest first. */
    @GET("web/notifications")
    suspend fun getNotifications(@Query("page") page: Int, @Query("size") size: Int): Response<ContentResponse<com.quaranix.messenger.android.io.model.receive.NotificationResponse>>

    /** One notification of the signed-in user. */
    @GET("web/notifications/{id}")
    suspend fun getNotification(@Path("id") id: String): Response<com.quaranix.messenger.android.io.model.receive.NotificationResponse>

    /** Marks all of the signed-in user's notifications as seen. */
    @POST("web/notifications/seen")
    suspend fun markAllNotificationsSeen(): Response<Unit>

    /** Marks all of the signed-in user's notifications as read (clicked). */
    @POST("web/notifications/clicked")
    suspend fun markAllNotificationsClicked(): Response<Unit>
}
