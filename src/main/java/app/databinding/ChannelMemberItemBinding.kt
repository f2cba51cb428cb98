/*
 * Holds the views of one member row in a chat's details. The views are grouped as the layout nests
 * them: the row holds the names, subtitle, badge and avatar, and the avatar pairs the image with
 * the initial shown under it. inflate builds the layout and looks up every id, and the type alias
 * below gives the same binding a second name.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/item_channel_member.xml: a member row of a chat's details. */
class ChannelMemberItemBinding(val root: View, val contactRow: ContactRow, val roleText: TextView) {
    /** The member's names, job line, badge and picture. */
    class ContactRow(
        val firstNameText: TextView,
        val lastNameText: TextView,
        val subtitleText: TextView,
        val badge: ImageView,
        val avatar: Avatar,
    )

    /** The member's image, or the initial under it. */
    class Avatar(val avatarImage: ImageView, val avatarInitial: TextView)

    /**
     * There is no bind: inflate is the only entry point, so each binding always owns a newly
     * inflated row.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChannelMemberItemBinding {
            // attachToParent decides whether the row is added to parent at once; adapters usually
            // pass false and let the list attach it.
            val root = inflater.inflate(R.layout.item_channel_member, parent, attachToParent)
            // Each requireViewById throws when its id is absent from the layout.
            return ChannelMemberItemBinding(
                root,
                ContactRow(
                    root.requireViewById(R.id.first_name_text), root.requireViewById(R.id.last_name_text),
                    root.requireViewById(R.id.subtitle_text), root.requireViewById(R.id.badge),
                    Avatar(root.requireViewById(R.id.avatar_image), root.requireViewById(R.id.avatar_initial)),
                ),
                root.requireViewById(R.id.role_text),
            )
        }
    }
}

/** The member row's layout binding, as the adapter inflates it. */
typealias ItemChannelMemberBinding = ChannelMemberItemBinding
