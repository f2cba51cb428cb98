/*
 * Drives the share screen's channel list and what happens when a channel is picked. On
 * construction it registers lifecycle callbacks that take charge of the subscriptions, and it
 * starts a background query for the channels; the results and the loading flag go to the shared
 * view model. A click queues the pending uploads for that channel and starts a coroutine that
 * uploads the files and sends one message. It then sets the selected channel at once, without
 * waiting for the send. The activity must be a ShareReceiverActivity and the ui a
 * ShareReceiverFragment, because both are cast.
 */
package app.sharereceiver

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.room.paging.LimitOffsetDataSource
import androidx.sqlite.db.SimpleSQLiteQuery
import app.channel2.MessageWithUploads
import app.coroutines.AttachmentDaoWrapper
import app.data.AttachmentUpload
import app.data.PendingUpload
import app.errors.ErrorHandler
import app.channels.ChannelClickHandler
import app.data.Channel
import app.data.DeliveryState
import app.data.Message
import app.data.toChannel
import app.persistence.dao.ChannelDao
import app.persistence.dao.ChannelQueryMapper
import app.reactions3.ChannelWithDetails
import com.quaranix.messenger.android.feature.sharereceiver.ShareReceiverActivity
import com.quaranix.messenger.android.io.network.UnsuccessfulRequestException
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lists the user's channels for the share screen and sends what was shared into the channel that the
 * user picks: the pending uploads are uploaded and sent with the shared text as one message, and the
 * chosen channel id is posted so that the share screen closes.
 */
class ShareChannelClickHandler(
    val ui: Fragment,
    val channelDao: ChannelDao,
    val attachmentDaoWrapper: AttachmentDaoWrapper,
    val viewModel: ShareReceiverViewModel,
    val scheduler: Scheduler,
    val errorHandler: ErrorHandler,
    val coroutineContext: CoroutineContext,
    val activity: Activity
) : ChannelClickHandler {
    /** Cleared when [activity] stops (see ShareReceiverLifecycleCallbacks). */
    val subscriptions = CompositeDisposable()

    init {
        // The callbacks are registered on the application, not on the activity, and get this
        // handler so they can reach its subscriptions.
        activity.application.registerActivityLifecycleCallbacks(ShareReceiverLifecycleCallbacks(this))
        loadChannels()
    }

    /** The channels that the user is an active member of, newest first, into the view model's list. */
    @Suppress("UNCHECKED_CAST")
    fun loadChannels() {
        // This cast fails if the handler is built for any other activity.
        val userId = (activity as ShareReceiverActivity).sessionStore.userId
        // For a GROUP channel the joined row is the user's own membership. For a SINGLE channel it
        // is the other member, so the contact columns name the person on the other side. EXISTS
        // keeps only channels where the user's own membership is active and not deleted. userId is
        // bound once for each of the three placeholders.
        val query = SimpleSQLiteQuery(
            "SELECT channel.id AS channel_id, channel.type AS channel_type, channel.name AS channel_name, " +
                "channel.updated AS channel_updated, channel.updatedId AS channel_updatedId, contact.id AS contact_id, " +
                "contact.firstName AS contact_firstName, contact.lastName AS contact_lastName, " +
                "contact.displayName AS contact_displayName, contact.displayNameInitials AS contact_displayNameInitials FROM channel JOIN channel_contact ON (channel.id = channel_contact.channelId " +
                "AND ((channel.type = 'GROUP' AND channel_contact.contactId = ?) OR (channel.type = 'SINGLE' AND channel_contact.contactId != ?))) " +
                "LEFT JOIN contact ON channel_contact.contactId = contact.id WHERE channel.deleted != 1 " +
                "AND EXISTS(SELECT * FROM channel_contact c WHERE c.channelId = channel.id AND c.contactId = ? AND c.active = 1 AND c.deleted = 0) " +
                "ORDER BY channel.updated DESC",
            arrayOf(userId, userId, userId)
        )
        // Set synchronously with setValue, so loadChannels must run on the main thread. The
        // callbacks below use postValue because they run on the scheduler's thread.
        viewModel.isLoading.value = true
        subscriptions.add(Single.fromCallable {
            // The data source is built and read inside the callable, so the query runs on
            // scheduler. loadRange from 0 to Int.MAX_VALUE reads every row as one page.
            val source = ChannelQueryMapper(query, channelDao, channelDao.database, arrayOf("channel", "channel_contact", "contact"))
            ((source as LimitOffsetDataSource<Any>).loadRange(0, Int.MAX_VALUE) as List<ChannelWithDetails>).map { it.toChannel() }
        }.subscribeOn(scheduler).subscribe({
            viewModel.channels.postValue(it)
            viewModel.isLoading.postValue(false)
        }, {
            // On failure the loading flag is cleared before the error is handled; channels keep
            // their previous value.
            viewModel.isLoading.postValue(false)
            errorHandler.handle(it)
        }))
    }

    override fun onChannelClick(channel: Channel) {
        val channelId = channel.id
        // Taken as a snapshot before the map is cleared below, so both the queued uploads and the
        // message still see every file.
        val uploads = viewModel.pendingUploads.values.toList()
        uploads.forEach {
            // Each pending upload is recorded against the chosen channel.
            attachmentDaoWrapper.startUpload(PendingUpload(AttachmentUpload(it.id, null, channelId), it))
        }
        // Queued uploads are no longer pending, so leaving the screen does not cancel them.
        viewModel.pendingUploads.clear()
        val text = viewModel.sharedText.orEmpty()
        // When the text is blank and there are no files, nothing is sent, but the channel is still
        // selected.
        if (text.isNotBlank() || uploads.isNotEmpty()) {
            val message = Message(
                id = UUID.randomUUID().toString(),
                channelId = channelId,
                message = text,
                created = System.currentTimeMillis(),
                contact = (activity as ShareReceiverActivity).sessionStore.userId,
                syncingState = DeliveryState.SENDING,
            )
            // This cast needs ui to be a ShareReceiverFragment.
            val channelRepository = (ui as ShareReceiverFragment).component.appComponent.createFileSyncRepository()
            // The app's scope, not the screen's: the screen closes while the message is sent.
            CoroutineScope(coroutineContext).launch {
                try {
                    // Files upload one after another. A null result throws, so one failed upload
                    // stops the whole send: no message goes out, and the catch reports the error.
                    val files = uploads.map { viewModel.fileUploader.upload(it) ?: throw UnsuccessfulRequestException }
                        .map { MessageWithUploads.Upload(MessageWithUploads.File(it.serverUid, it.mimeType, it.fileName)) }
                    channelRepository.sendMessage(MessageWithUploads(message, files))
                } catch (e: Exception) {
                    errorHandler.handle(e)
                }
            }
        }
        // Set right away, before the coroutine finishes, using setValue, so it needs the main
        // thread.
        viewModel.selectedChannel.value = channelId
    }
}
