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
import com.quaranix.messenger.android.R

/**
 * The chat's messages, newest first (the list is laid out reversed): the files waiting to be
 * sent come before them; the user's own messages sit at the end side, the others' at the start.
 */
class MessagesAdapter(private val activity: AbstractChatActivity) :
    PagedListAdapter<Message, RecyclerView.ViewHolder>(DIFF) {

    private var uploads: List<FileUpload> = emptyList()

    fun setUploads(list: List<FileUpload>) {
        uploads = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = uploads.size + super.getItemCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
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
        val row = holder.itemView as FrameLayout
        val text = row.getChildAt(0) as TextView
        val params = text.layoutParams as FrameLayout.LayoutParams
        if (position < uploads.size) {
            val upload = uploads[position]
            text.text = upload.fileName ?: upload.localUri
            params.gravity = Gravity.END
            text.setOnClickListener { activity.onRetryUploadClicked(upload) }
        } else {
            val message = getItem(position - uploads.size)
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

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Message>() {
            override fun areItemsTheSame(oldItem: Message, newItem: Message) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Message, newItem: Message) = oldItem == newItem
        }
    }
}
