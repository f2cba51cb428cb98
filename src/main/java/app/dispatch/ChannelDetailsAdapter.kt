package app.dispatch

import android.view.LayoutInflater
import android.view.ViewGroup
import app.camera.ListAdapterBase
import app.contacts.ChannelDetailsActivity
import app.continuation.SessionStore
import app.data.ChannelMember
import app.databinding.ItemChannelMemberBinding
import app.di5.AppDependencies
import app.images.ContactImageLoader
import app.page.ListItem
import app.page.ViewHolder
import v4.j0

class ChannelDetailsAdapter(
    val activity: ChannelDetailsActivity,
    val imageLoader: ContactImageLoader,
    sharedPrefsStorage: SessionStore,
    val userRoleRenderer: AppDependencies,
) : ListAdapterBase<ChannelMember>(DIFF_CALLBACK, activity) {

    init {
        // items have stable ids
        w(true)
    }

    /**
     * The id is the contact id's hash, so two contacts with colliding hashes share an id; a
     * missing member gives 0.
     */
    override fun d(position: Int): Long {
        val member = differ.b(position) as ChannelMember?
        val contactId = if (member != null) member.contact.id else null
        return contactId?.hashCode()?.toLong() ?: 0
    }

    /**
     * Positions with no member get a separate view type, whose holders get no click listener.
     */
    override fun e(position: Int): Int {
        return if (differ.b(position) as ChannelMember? != null) {
            ITEM_VIEW_TYPE
        } else ITEM_VIEW_TYPE_OTHER
    }

    override fun o(holder: j0, position: Int) {
        (holder as ViewHolder).bind(differ.b(position) as ListItem?)
    }

    override fun p(parent: ViewGroup, viewType: Int): j0 {
        val inflater = LayoutInflater.from(parent.context)

        // Not attached here; the RecyclerView attaches the row itself.
        val binding = ItemChannelMemberBinding.inflate(inflater, parent, false)

        if (viewType == ITEM_VIEW_TYPE) {
            val holder = MemberRowViewHolder(
                binding,
                imageLoader,
                userRoleRenderer
            )
            // The click resolves the member at click time, so a rebound holder opens the current
            // member.
            ListAdapterBase.setClickListener(this, holder, SwitchedLambda(0, holder, this))
            return holder
        }
        return MemberRowViewHolder(
            binding,
            imageLoader,
            userRoleRenderer
        )
    }

    companion object {

        /**
         * Id 0 falls to the ListItem branch, comparing by key and full equality.
         */
        val DIFF_CALLBACK = ItemDiffCallback(0)

        private const val ITEM_VIEW_TYPE = 1
        private const val ITEM_VIEW_TYPE_OTHER = -1
    }
}
