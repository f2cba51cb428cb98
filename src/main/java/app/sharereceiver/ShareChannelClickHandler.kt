package app.sharereceiver

import android.app.Activity
import androidx.fragment.app.Fragment
import app.coroutines.AttachmentDaoWrapper
import app.data.AttachmentUpload
import app.data.PendingUpload
import app.errors.ErrorHandler
import app.channels.ChannelClickHandler
import app.data.Channel
import app.persistence.dao.ChannelDao
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import kotlin.coroutines.CoroutineContext

/**
 * Sends what was shared into the channel that the user picks: each pending upload is queued for that
 * channel, and the chosen channel id is posted so that the share screen closes.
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
        activity.application.registerActivityLifecycleCallbacks(ShareReceiverLifecycleCallbacks(this))
    }

    override fun onChannelClick(channel: Channel) {
        val channelId = channel.id
        viewModel.pendingUploads.values.forEach {
            attachmentDaoWrapper.startUpload(PendingUpload(AttachmentUpload(it.id, null, channelId), it))
        }
        // Queued uploads are no longer pending, so leaving the screen does not cancel them.
        viewModel.pendingUploads.clear()
        viewModel.selectedChannel.value = channelId
    }
}
