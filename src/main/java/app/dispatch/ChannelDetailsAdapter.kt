/*
 * Lists a channel's members in a RecyclerView, each row a MemberViewHolder that shows a member's
 * names, subtitle, badge, avatar and role label. Tapping a row opens a ChannelContactBottomSheet
 * built from whichever member the holder last bound. Row ids come from hashing the contact id, and
 * the view type only records whether the item at a position is null. Both view types inflate the
 * same layout and holder, but only holders made for non-null items get the click handler. Diffing
 * uses ItemDiffCallback with id 0, which falls to its generic ListItem branch.
 */
package app.dispatch

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.camera.ListAdapterBase
import app.contacts.ChannelDetailsActivity
import app.continuation.SessionStore
import app.data.ChannelMember
import app.data.ChannelMemberItem
import app.databinding.ChannelMemberItemBinding
import app.databinding.ItemChannelMemberBinding
import app.di5.AppDependencies
import app.images.ContactImageLoader
import app.roles.UserRoleRenderer
import com.quaranix.messenger.android.io.model.UserRole
import com.quaranix.messenger.android.io.persistence.data.ChannelType
import app.list.ListItem
import app.list.ListItemHolder as ViewHolder
import androidx.recyclerview.widget.RecyclerView

class ChannelDetailsAdapter(
    val activity: ChannelDetailsActivity,
    val imageLoader: ContactImageLoader,
    sharedPrefsStorage: SessionStore,
    val userRoleRenderer: AppDependencies,
) : ListAdapterBase<ChannelMember, RecyclerView.ViewHolder>(DIFF_CALLBACK, activity) {

    init {
        // items have stable ids
        setHasStableIds(true)
    }

    /**
     * Derives the stable id by widening the contact id's hashCode to Long; a null item and a null
     * contact id both give 0.
     */
    override fun getItemId(position: Int): Long {
        val member = getItem(position) as ChannelMember?
        val contactId = if (member != null) member.contact.id else null
        return contactId?.hashCode()?.toLong() ?: 0
    }

    /**
     * A position whose item is null gets ITEM_VIEW_TYPE_OTHER (-1) and anything else gets
     * ITEM_VIEW_TYPE (1); onCreateViewHolder branches on this value.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) as ChannelMember? != null) {
            ITEM_VIEW_TYPE
        } else ITEM_VIEW_TYPE_OTHER
    }

    /**
     * Delegates to the holder's bind with the item at the position, which may be null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(getItem(position) as ListItem?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val binding = ItemChannelMemberBinding.inflate(inflater, parent, false)

        // Only this branch attaches a click handler.
        if (viewType == ITEM_VIEW_TYPE) {
            val holder = MemberViewHolder(
                binding,
                imageLoader,
                userRoleRenderer
            )
            // The handler reads holder.item when the row is tapped, so it acts on the member bound
            // at that moment; with no member it shows nothing and returns null.
            ListAdapterBase.setClickListener(this, holder) {
                val activity = this@ChannelDetailsAdapter.activity
                var sheet: ChannelContactBottomSheet? = null
                val member = holder.item as ChannelMember?
                if (member != null) {
                    val channel = member.channel
                    val contact = member.contact
                    // Passes on the activity's recreateHomeActivity flag, so the sheet receives it
                    // along with the channel and contact.
                    val recreateHomeActivity = activity.recreateHomeActivity
                    val newSheet = ChannelContactBottomSheet()
                    val bundle = Bundle(2)
                    bundle.putParcelable("channel", channel)
                    bundle.putParcelable("contact", contact)
                    bundle.putBoolean("recreateHomeActivity", recreateHomeActivity)
                    // hand over the arguments, then show the sheet
                    newSheet.arguments = bundle
                    // Shows the sheet through the activity's fragment manager under the tag
                    // "ChannelContactBottomSheet".
                    newSheet.show(activity.supportFragmentManager, "ChannelContactBottomSheet")
                    sheet = newSheet
                }
                sheet
            }
            return holder
        }
        // Holders for null items get the same layout and holder class but no click handler.
        return MemberViewHolder(
            binding,
            imageLoader,
            userRoleRenderer
        )
    }

    // A channel member row: names, subtitle, badge, avatar and the member's role.
    class MemberViewHolder(
        val binding: ChannelMemberItemBinding,
        val imageLoader: ContactImageLoader,
        userRoleRenderer: UserRoleRenderer
    ) : ViewHolder(binding.root) {
        /**
         * Holds the last bound item, including null, so the row's click can read it later.
         */
        var item: ListItem? = null
        val dependency: Any = userRoleRenderer

        /**
         * Stores the item before the null check, so binding null also clears what a later click
         * reads.
         */
        override fun bind(listItem: ListItem?) {
            val memberItem = listItem as ChannelMemberItem?
            val row = binding as ChannelMemberItemBinding
            item = memberItem
            if (memberItem != null) {
                val contact = memberItem.contact
                if (contact != null) {
                    val subtitle = contact.subtitle
                    val lastName = contact.lastName
                    val firstName = contact.firstName
                    // Both names must be non-null and non-blank to fill the two fields. For
                    // example, firstName "Ana" with lastName "  " falls back to the trimmed
                    // displayName in the first field, or "" if displayName is null, and empties
                    // the last-name field.
                    if (firstName != null && !firstName.isBlank() && lastName != null && !lastName.isBlank()) {
                        row.contactRow.firstNameText.text = firstName.trim()
                        row.contactRow.lastNameText.text = lastName.trim()
                    } else {
                        row.contactRow.firstNameText.text = contact.displayName?.trim() ?: ""
                        row.contactRow.lastNameText.text = ""
                    }
                    val contactRow = row.contactRow
                    val nameText = contactRow.firstNameText
                    // Bolds the first-name field, which holds the display name in the fallback
                    // case, and keeps the current typeface family.
                    nameText.setTypeface(nameText.typeface, Typeface.BOLD)
                    val subtitleText = contactRow.subtitleText
                    // Reserves two lines for the subtitle whenever it is shown.
                    subtitleText.setLines(2)
                    // A null or blank subtitle hides the view with GONE, so the row takes no space
                    // for it.
                    if (subtitle != null && !subtitle.isBlank()) {
                        subtitleText.visibility = View.VISIBLE
                        subtitleText.text = subtitle
                    } else {
                        subtitleText.visibility = View.GONE
                    }
                    contactRow.badge.visibility = if (contact.hasBadge) View.VISIBLE else View.GONE
                    val avatar = contactRow.avatar
                    imageLoader.showContactAvatar(contact, avatar.avatarImage, avatar.avatarInitial)
                }

                // Reached even when the contact is null; a null contact is not the current user.
                val roleRenderer = dependency as UserRoleRenderer
                val context = roleRenderer.context
                val isCurrentUser = contact != null && roleRenderer.sessionManager.isCurrentUser(contact.id)
                val isAdmin = memberItem.role == UserRole.ADMIN
                val isGroup = memberItem.channel.type == ChannelType.GROUP
                var label = ""
                // The branches are checked in order. Any current user gets the string resource
                // 2131952703, whether or not they are an admin of a group. A non-current admin of
                // a GROUP channel gets 2131952232. Everyone else, such as an admin of another
                // channel type, gets an empty label.
                if (isCurrentUser && isAdmin && isGroup) {
                    label = context.getString(2131952703)
                } else if (isCurrentUser) {
                    label = context.getString(2131952703)
                } else if (isAdmin && isGroup) {
                    label = context.getString(2131952232)
                }
                // Always assigned, including when empty, so a reused row never keeps the previous
                // member's label.
                row.roleText.text = label
            }
        }
    }

    companion object {

        /**
         * Id 0 selects ItemDiffCallback's generic branch, which compares ListItems by getKey and
         * by equals.
         */
        val DIFF_CALLBACK = ItemDiffCallback(0)

        private const val ITEM_VIEW_TYPE = 1
        private const val ITEM_VIEW_TYPE_OTHER = -1
    }
}
