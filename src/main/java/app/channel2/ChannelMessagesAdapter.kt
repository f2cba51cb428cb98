package app.channel2

import android.content.ClipData
import android.content.ClipboardManager
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.data.DeliveryState
import app.data.FileUpload
import app.data.Message
import app.di.AppComponent
import app.dispatch.ItemDiffCallback
import app.images.ContactImageLoader
import app.info.MessageSide
import app.list.ListItem
import app.persistence.schema.AudioMessage
import app.time.TimeRenderer
import app.websocket.AttachmentManager
import app.widget.AudioMessageView
import com.quaranix.messenger.android.CoyoApplication
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.persistence.MessageItem
import features.FeatureFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The chat's adapter under the name the chat screen gives it. */
typealias MessagesAdapter = ChannelMessagesAdapter

/**
 * The chat's messages, newest first (the list is laid out reversed): the files waiting to be
 * sent come before them; the user's own messages sit at the end side, the others' at the start.
 * A message with an audio attachment shows in the audio row, which plays it.
 */
@Suppress("UNCHECKED_CAST")
class ChannelMessagesAdapter(private val activity: AbstractChatActivity) :
    PagedListAdapter<ListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK as DiffUtil.ItemCallback<ListItem>) {

    private var uploads: List<FileUpload> = emptyList()

    fun setUploads(list: List<FileUpload>) {
        uploads = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = uploads.size + super.getItemCount()

    /** The tenant's switches, which the message actions read. */
    val featureFlags: FeatureFlags
        get() = ((activity.application as CoyoApplication).generatedComponent() as AppComponent).featureFlagsProvider.get() as FeatureFlags

    override fun getItemViewType(position: Int): Int =
        if (position >= uploads.size && getItem(position - uploads.size) is AudioMessage) AUDIO_ROW else TEXT_ROW

    /** The audio row; its player's start and pause run the row's position poller. */
    private fun audioRow(): AudioAttachmentViewHolder {
        val component = (activity.application as CoyoApplication).generatedComponent() as AppComponent
        val holder = AudioAttachmentViewHolder(activity, AvatarClickListener { }, component.fileTransferManager.get() as AttachmentManager,
            activity, activity, component.contactImageLoaderProvider.get() as ContactImageLoader, TimeRenderer(activity),
            activity.channelType(), Dispatchers.Main)
        (holder.view as AudioMessageView).onPlayingChanged = { playing ->
            holder.playing = playing
            if (playing) holder.launch { holder.pollPlaybackPosition() }
        }
        return holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == AUDIO_ROW) return audioRow()
        val density = parent.resources.displayMetrics.density
        val text = TextView(parent.context).apply {
            val padding = (8 * density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val row = FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AudioAttachmentViewHolder) {
            val audio = getItem(position - uploads.size) as AudioMessage?
            holder.bind(audio)
            val own = audio?.side == MessageSide.RIGHT
            (holder.view.layoutParams as FrameLayout.LayoutParams).gravity = if (own) Gravity.END else Gravity.START
            holder.view.setBackgroundColor(activity.getColor(if (own) R.color.color_primary else R.color.communityLightGrey))
            return
        }
        val row = holder.itemView as FrameLayout
        val text = row.getChildAt(0) as TextView
        val params = text.layoutParams as FrameLayout.LayoutParams
        if (position < uploads.size) {
            val upload = uploads[position]
            text.text = upload.fileName ?: upload.localUri
            params.gravity = Gravity.END
            text.setOnClickListener { activity.onRetryUploadClicked(upload) }
        } else {
            val message = (getItem(position - uploads.size) as MessageItem?)?.message
            val own = message?.contact == activity.sessionStore.userId
            text.text = when (message?.syncingState) {
                null -> ""
                DeliveryState.NOT_DELIVERED -> "${message.message.orEmpty()} (!)"
                else -> message.message.orEmpty()
            }
            params.gravity = if (own) Gravity.END else Gravity.START
            text.setOnClickListener(null)
            text.setOnLongClickListener { message?.let(::showOptions); true }
        }
        text.layoutParams = params
    }

    /** A long press offers what can be done with the message: a plain text message's text is copied. */
    private fun showOptions(message: Message) {
        if (message.message.isNullOrBlank() || message.deleted || message.hasAttachments == true) return
        val sheet = OptionsBottomSheet()
        sheet.options = listOf(
            ItemOption(R.string.chat_message_copy, R.drawable.ic_copy_option, clickCallback = {
                activity.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(null, message.message))
            }),
        )
        sheet.show(activity.supportFragmentManager, OptionsBottomSheet::class.java.simpleName)
    }

    companion object {
        /** The mime types of audio files. */
        @JvmField
        val AUDIO_PATTERN = Regex("audio/.+")

        private const val TEXT_ROW = 0
        private const val AUDIO_ROW = 1

        /** Rows are the same message by their key and unchanged when equal (an id other than 10 and 12 compares list items). */
        @JvmField
        val DIFF_CALLBACK = ItemDiffCallback(1)
    }
}
