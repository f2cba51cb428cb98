/*
 * Fills one row of the channel list from a Channel. The avatar and name are set differently for a
 * DirectChat and a GroupChat. The muted icon, pinned badge, date, unread count and preview come
 * from the conversation's settings, status, counters and last message. A holder may be bound again
 * to a different channel, so every branch writes every view it owns instead of relying on earlier
 * values. The row's selected state is read from the optional tracker, keyed by channel id.
 */
package app.channels

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import app.chats.DirectChat
import app.chats.GroupChat
import app.data.Contact
import app.data.Channel
import app.data.Message
import app.databinding.ItemChannelBinding
import app.images.ContactImageLoader
import app.messages.PreviewMessageRenderer
import app.list.ListItem
import app.paging.ItemViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.noties.markwon.Markwon
import androidx.recyclerview.selection.SelectionTracker
import org.joda.time.DateTime

/**
 * Holds the views of a channel list item and fills them with the bound channel.
 */
class ChannelItemViewHolder(
        itemChannelBinding: ItemChannelBinding,
        imageLoader: ContactImageLoader,
        dayRenderer: ChannelDateRenderer,
        messageRenderer: PreviewMessageRenderer,
        markwon: Markwon,
        selection: SelectionTracker<String>?
) : ItemViewHolder(itemChannelBinding.root) {
    /* Binding of the inflated item_channel layout. */
    @JvmField val binding: ItemChannelBinding

    /**
     * Loads the contact picture into the avatar's image and placeholder views, for direct chats
     * only.
     */
    val imageLoader: ContactImageLoader

    /**
     * Renders the date of this view holder's channel
     */
    val dayRenderer: ChannelDateRenderer

    /**
     * Renders message previews
     */
    val messageRenderer: PreviewMessageRenderer

    /**
     * Renders markdown in message previews
     */
    val markwon: Markwon

    /**
     * The channel from the last bind, or null if the last bind got a null item.
     */
    var currentItem: Channel? = null
    /**
     * May be null, in which case the row is never marked selected.
     */
    val selection: SelectionTracker<String>?

    init {
        this.binding = itemChannelBinding
        this.imageLoader = imageLoader
        this.dayRenderer = dayRenderer
        this.messageRenderer = messageRenderer
        this.markwon = markwon
        this.selection = selection
    }

    override fun bind(item: ListItem) {
        // A null item only clears currentItem and leaves the views showing the previous channel,
        // while a non-Channel item fails the cast.
        val channel = item as Channel?
        currentItem = channel
        if (channel != null) {
            val conversation = channel.conversation
            // Stays null for direct chats, so only group previews are rendered with a sender.
            var lastSender: Contact? = null
            // Conversation types other than these two skip the avatar and name updates.
            when (conversation) {
                is DirectChat -> {
                    val avatar = binding.avatar
                    val contact = conversation.contact
                    imageLoader.showContactImage(contact, avatar.image, avatar.placeholder)
                    binding.name.text = contact.displayName
                }
                is GroupChat -> {
                    val avatar = binding.avatar
                    val image: ImageView? = avatar.image
                    val placeholder: View? = avatar.placeholder
                    if (image != null) {
                        // Groups show a fixed drawable instead of a contact picture
                        image.imageTintMode = PorterDuff.Mode.DST
                        // Drops a contact bitmap that a previous bind may have left, before Glide
                        // loads the group image.
                        image.setImageBitmap(null)
                        val request = Glide.with(image).load(2131231180)
                        request.apply(RequestOptions().circleCrop()).into(image)
                        image.visibility = View.VISIBLE
                        if (placeholder != null) {
                            placeholder.visibility = View.GONE
                        }
                    }
                    binding.name.text = conversation.group.name
                    lastSender = conversation.sender
                }
            }
            val mutedIcon = binding.mutedIcon
            val unreadCount = binding.unreadCount
            val date = binding.date
            val preview = binding.preview
            // A null mute flag compares unequal to true, so the icon is hidden unless the flag is
            // exactly true.
            mutedIcon.visibility = if (conversation.settings().isCurrentUserMuted == true) View.VISIBLE else View.GONE
            // The badge shows only when pinned is exactly 1.
            binding.badge.visibility = if (conversation.status().pinned == 1) View.VISIBLE else View.GONE
            val message = conversation.lastMessage()
            // Message.DEFAULT marks a conversation with no last message, so all of its fields are
            // blanked and the counter is hidden.
            if (message == Message.DEFAULT) {
                preview.text = ""
                date.text = ""
                unreadCount.text = ""
                unreadCount.visibility = View.GONE
            } else {
                val time = DateTime(message.created)
                val startOfDay: DateTime = DateTime().withTimeAtStartOfDay()
                // Both sides are truncated to local midnight. A message from 09:15 today gets a
                // time through timeRenderer, while one from 23:50 yesterday has a different start
                // of day and gets dateFormatter's text.
                date.text = if (time.withTimeAtStartOfDay() == startOfDay) dayRenderer.timeRenderer.render(time) else dayRenderer.dateFormatter.format(time)
                val count = conversation.counters().count
                unreadCount.text = count.toString()
                // The count text is always set, but a count of 0 hides the view.
                unreadCount.visibility = if (count > 0L) View.VISIBLE else View.GONE
                val text: CharSequence
                // Messages that people wrote are markdown; the app's notification messages are not.
                if (message.notificationType == null) {
                    // The result is flattened to a plain String before Markwon parses it, so any
                    // spans the renderer added are dropped.
                    val source = messageRenderer.render(message, lastSender).toString()
                    text = markwon.toMarkdown(source)
                } else {
                    // Notification previews keep the renderer's CharSequence with its spans
                    // intact.
                    text = messageRenderer.render(message, lastSender)
                }
                preview.text = text
            }
            val root: View = binding.root
            var selected = false
            val selection = this.selection
            if (selection != null) {
                // Looked up by channel.id, the same String keys the fragment's tracker uses.
                selected = selection.isSelected(channel.id)
            }
            // Reset to false on every bind, so a recycled row cannot keep an old selection
            // highlight.
            root.isSelected = selected
        }
    }
}
