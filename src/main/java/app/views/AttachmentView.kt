package app.views

import android.content.Context
import android.widget.TextView
import app.channel2.AvatarClickListener
import app.data.Attachment2
import app.images.ContactImageLoader

/** The content of a chat message's file row: the file's name. */
class AttachmentView(context: Context, onAvatarClicked: AvatarClickListener, imageLoader: ContactImageLoader) : TextView(context) {
    fun setAttachment(attachment: Attachment2) {
        text = attachment.displayName ?: attachment.fileName
    }
}
