/*
 * Converts a TimelineItemRequest, field by field, into a TimelineItemResponse and hands it to the
 * view model's timelineInteractor under the view model's senderId. Nested request parts such as
 * recipients, store, shares, attachments, permissions, subscription and previews are rebuilt as
 * their response types. An optional part that is null in the request stays null in the response.
 * After the create call returns, the view model's loading flag is set.
 */
package app.form2

import app.model.response.TimelineItemRequest
import com.quaranix.messenger.android.io.model.LinkPreviewResponse
import com.quaranix.messenger.android.io.model.receive.AttachmentMetadata
import com.quaranix.messenger.android.io.model.receive.AttachmentResponse
import com.quaranix.messenger.android.io.model.receive.AttachmentStorage
import com.quaranix.messenger.android.io.model.receive.ImageMetaData
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.PermissionsResponse
import com.quaranix.messenger.android.io.model.receive.RelevantShareResponse
import com.quaranix.messenger.android.io.model.receive.SubscriptionInfoResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemResponse
import com.quaranix.messenger.android.io.model.receive.TimelineItemType
import com.quaranix.messenger.android.io.model.receive.VideoPreviewResponse

/**
 * Extension on TimelineCreateViewModel, so it reads senderId, timelineInteractor and
 * isLoadingState from that instance; being suspend, it must run inside a coroutine.
 */
suspend fun TimelineCreateViewModel.sendTimelineItem(
    timelineItemRequest: TimelineItemRequest
) {
    // The request type id is looked up in TimelineItemType.map, and an unknown id falls back to
    // OTHER; if this call throws, the loading flag below is never set.
    timelineInteractor.createTimelineItem(
        senderId, TimelineItemResponse(
            id = timelineItemRequest.id,
            sender = toSenderItemResponse(timelineItemRequest.sender),
            recipients = timelineItemRequest.recipients?.map {
                // Each recipient goes through the same helper as the sender; a null list stays
                // null and an empty list stays empty.
                toSenderItemResponse(it)
            },
            message = timelineItemRequest.message,
            type = TimelineItemType.map[timelineItemRequest.type.id]
                ?: TimelineItemType.OTHER,
            created = timelineItemRequest.created,
            modified = timelineItemRequest.modified,
            store = timelineItemRequest.store?.let {
                // The store is converted only when present, while a relevant share's data is
                // passed to toTimelineStore without a null check.
                toTimelineStore(it)
            },
            expiry = timelineItemRequest.expiry,
            sticky = timelineItemRequest.sticky,
            unread = timelineItemRequest.unread,
            edited = timelineItemRequest.edited,
            language = timelineItemRequest.language,
            muted = timelineItemRequest.muted,
            relevantShare = timelineItemRequest.relevantShare?.let { relevantShareRequest ->
                RelevantShareResponse(
                    id = relevantShareRequest.id,
                    author = toSenderItemResponse(relevantShareRequest.author),
                    recipient = relevantShareRequest.recipient?.let { toSenderItemResponse(it) },
                    data = toTimelineStore(relevantShareRequest.data),
                    unread = relevantShareRequest.unread,
                    stickyExpiry = relevantShareRequest.stickyExpiry,
                    created = relevantShareRequest.created
                )
            },
            attachments = timelineItemRequest.attachments?.map {
                // Request names are renamed here: attachmentId becomes id, attachmentName becomes
                // name, contentType becomes mimeType. Storage is matched by enum name, with
                // "UNKNOWN" used when null; Kotlin's valueOf throws IllegalArgumentException for a
                // name AttachmentStorage lacks. Of the metadata, only image width, height and
                // orientation are carried.
                AttachmentResponse(
                    id = it.attachmentId,
                    name = it.attachmentName,
                    mimeType = it.contentType,
                    length = it.length,
                    created = it.created,
                    modified = it.modified,
                    downloadUrl = it.downloadUrl,
                    fileId = it.fileId,
                    modelId = it.modelId,
                    storage = AttachmentStorage.valueOf(it.storage?.name ?: "UNKNOWN"),
                    storageAvailable = it.storageAvailable,
                    meta = it.metadata?.let { meta ->
                        AttachmentMetadata(
                            image = meta.image?.let { image ->
                                ImageMetaData(
                                    width = image.width,
                                    height = image.height,
                                    orientation = image.orientation
                                )
                            }
                        )
                    }
                )
            },
            permissions = timelineItemRequest.permissions?.let {
                // The permission flags are copied one to one; a request without permissions yields
                // null, not a default set.
                PermissionsResponse(
                    edit = it.edit,
                    like = it.like,
                    share = it.share,
                    comment = it.comment,
                    delete = it.delete,
                    actAsSender = it.actAsSender,
                    accessOriginalAuthor = it.accessOriginalAuthor,
                    sticky = it.sticky,
                    manageApps = it.manageApps,
                    manage = it.manage,
                    report = it.report
                )
            },
            subscription = timelineItemRequest.subscription?.let {
                // Only the token is carried over.
                SubscriptionInfoResponse(
                    token = it.token
                )
            },
            linkPreviews = timelineItemRequest.linkPreviews?.map {
                // Arguments are positional, so their order must match LinkPreviewResponse's
                // parameter order; swapping two same-typed fields on either side would mis-assign
                // them without a compile error.
                LinkPreviewResponse(
                    it.url,
                    it.title,
                    it.description,
                    it.imageUrl,
                    it.faviconUrl,
                    it.isVideo,
                    it.videoUrl,
                    it.siteName,
                    it.contentType,
                    it.author,
                    it.publisher,
                    it.type,
                    it.locale,
                    it.publishedDate,
                    it.position
                )
            },
            videoPreviews = timelineItemRequest.videoPreviews?.map {
                // Positional like the link previews: the order must track VideoPreviewResponse's
                // constructor.
                VideoPreviewResponse(
                    it.url,
                    it.title,
                    it.duration,
                    it.thumbnailUrl,
                    it.width,
                    it.height,
                    it.videoUrl,
                    it.mimeType,
                    it.provider,
                    it.description
                )
            },
            attachedEvent = null,
            likeCount = LikeCountResponse.EMPTY,
            likeBy = timelineItemRequest.likers?.map {
                // Likers become likeBy, while attachedEvent is always null and likeCount always
                // LikeCountResponse.EMPTY, whatever the request holds.
                toSenderItemResponse(it)
            }
        )
    )
    // Reached only after createTimelineItem returns normally.
    isLoadingState.value = true
}
