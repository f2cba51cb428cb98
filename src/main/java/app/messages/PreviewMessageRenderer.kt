/*
 * Turns a Message and the optional Contact that sent it into the short preview text of a chat list
 * row. render decides in a fixed order. A deleted message returns only a deleted-message string.
 * Otherwise a sender prefix is built from ContactUtils and string resources. A message with
 * attachments then becomes a SpannableStringBuilder with an icon drawn over a text placeholder,
 * and any other message goes through NotificationTextFormatter. The renderer keeps no mutable
 * state between calls, so one instance can serve every row.
 */
package app.messages

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import app.camera.ContactUtils
import app.camera.ViewUtils
import app.data.Contact
import app.data.Message
import app.notification.NotificationTextFormatter
import com.quaranix.messenger.android.R

/**
 * Renders the one-line preview of a chat's last message that the channel list shows.
 */
class PreviewMessageRenderer(
    val formatter: NotificationTextFormatter,
    val context: Context,
    val contactUtils: ContactUtils,
) {
    /**
     * Builds the human-readable preview line for a given message.
     *
     * Format shape:
     *   - Deleted message: the translated "deleted message" text, with a
     *     separate variant for system senders.
     *   - Otherwise the prefix is the system label or the contact's display
     *     name, each followed by the [R.string.on] text (empty if unknown or blank).
     *   - When the message has attachments: prefix + `:paperclip: ` + body
     *     (or the attachment label if the body is null / blank), returned as a
     *     SpannableStringBuilder with an icon span over the ":paperclip:" placeholder.
     *   - Else: the formatted message text, prefixed unless the message has a
     *     notification type.
     */
    fun render(message: Message, contact: Contact?): CharSequence {
        val contactUtils: ContactUtils = this.contactUtils
        val ctx: Context = this.context
        val isDeleted: Boolean = message.deleted
        var body: String? = message.message
        val senderId: String? = message.contact
        if (isDeleted) {
            // Deleted messages return before the prefix and attachment handling, so they never
            // show a sender or the paperclip.
            val resId: Int = if (contactUtils.isSystemSender(senderId)) R.string.notification_message_deleted_auto else R.string.notification_message_deleted
            return ctx.getString(resId)
        }
        // The system-sender check runs first, so a system message gets the system label even when
        // a contact is passed. A null contact or a null display name gives an empty prefix.
        val prefixText: String = if (contactUtils.isSystemSender(senderId)) {
            ctx.getString(R.string.notification_system_message) + ctx.getString(R.string.on)
        } else if (contact != null) {
            val displayName: String? = contact.displayName
            if (displayName != null) {
                // A blank display name gives an empty prefix, not a bare R.string.on suffix.
                if (displayName.isBlank()) "" else displayName + ctx.getString(R.string.on)
            } else {
                ""
            }
        } else {
            ""
        } ?: ""
        // Only a true hasAttachments takes this branch. It returns before the formatter and the
        // notificationType check, so an attachment preview always starts with prefixText whatever
        // its notification type.
        if (message.hasAttachments == true) {
            val icon: Drawable? = ctx.getDrawable(R.drawable.ic_attach_line)
            // A null or blank body is replaced by the attachment label.
            val attachmentBody: String = if (body == null || body.isBlank()) {
                ctx.getString(R.string.settings_export_att)
            } else {
                body
            }
            val spannedText: String = prefixText + ":paperclip: " + attachmentBody
            // indexOf finds the first placeholder. With a 5-character prefix it is 5, so the span
            // below runs from 5 to 16, unless prefixText itself contains the placeholder text.
            val placeholderStart: Int = spannedText.indexOf(":paperclip:")
            val spannable: SpannableStringBuilder = SpannableStringBuilder(spannedText)
            // Without a drawable no span is set, and the literal placeholder stays in the returned
            // text.
            if (icon != null) {
                val placeholderWidth = ViewUtils.dpToPx(12)
                // The icon is drawn as a 12 dp square.
                icon.setBounds(0, 0, placeholderWidth, ViewUtils.dpToPx(12))
                // 11 is the length of ":paperclip:", so the span covers exactly the placeholder.
                // Alignment 1 is ImageSpan.ALIGN_BASELINE and flag 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                spannable.setSpan(ImageSpan(icon, 1), placeholderStart, placeholderStart + 11, 33)
            }
            return spannable
        }
        val coyoFormatter = this.formatter
        // The formatter result is used as it is; neither the attachment label nor the icon applies
        // on this path.
        val formattedText: String = coyoFormatter.formatMessage(message)
        // Messages with a notification type are shown without the sender prefix.
        return if (message.notificationType != null) {
            formattedText
        } else {
            prefixText + formattedText
        }
    }
}
