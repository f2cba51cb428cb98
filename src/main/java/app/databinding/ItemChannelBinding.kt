/*
 * Inflates one chat-list row and gathers its views, pairing the picture and its placeholder in an
 * Avatar; a binder fills a row by writing to these fields, and the id lookups happen once per row,
 * at inflation.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/item_channel.xml: a row of the chat list. */
class ItemChannelBinding(
    val root: View,
    val avatar: Avatar,
    val name: TextView,
    val mutedIcon: ImageView,
    val badge: ImageView,
    val date: TextView,
    val preview: TextView,
    val unreadCount: TextView,
) {
    /** The row's picture: the contact's image, or the placeholder under it. */
    class Avatar(val image: ImageView?, val placeholder: View?)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemChannelBinding {
            val root = inflater.inflate(R.layout.item_channel, parent, attachToParent)
            // Both avatar views come from requireViewById, so rows made by inflate never hold null
            // in Avatar's nullable fields; only an Avatar built directly can.
            return ItemChannelBinding(
                root,
                Avatar(root.requireViewById(R.id.avatar_image), root.requireViewById(R.id.avatar_placeholder)),
                root.requireViewById(R.id.name),
                root.requireViewById(R.id.muted_icon),
                root.requireViewById(R.id.badge),
                root.requireViewById(R.id.date),
                root.requireViewById(R.id.preview),
                root.requireViewById(R.id.unread_count),
            )
        }
    }
}
