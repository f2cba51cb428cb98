/*
 * Binds pages of Community objects to list rows, choosing each row's button label and click target
 * from the community's membership status. The label and the click are both worked out from the
 * same item at bind time, so they always agree. Binding also reports the row to
 * CommunityActions.loadCommunity, so its image can be fetched. DIFF_CALLBACK lets paging match
 * rows by id and redraw only those whose data changed.
 */
package app.communities.info

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.content.TranslationsRepository
import app.data.Community
import app.images.ContactImageLoader
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus

/** Rows of a community list (res/layout/item_community.xml); what the user does goes to [actions]. */
class CommunityAdapter(
    private val actions: CommunityActions,
    private val imageLoader: ContactImageLoader,
    private val translationsRepository: TranslationsRepository,
) : PagedListAdapter<Community, CommunityAdapter.Holder>(DIFF_CALLBACK) {

    /**
     * Looks up every child view once when the holder is created; requireViewById throws if
     * item_community lacks one of these ids.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.requireViewById(R.id.community_image)
        val initials: TextView = view.requireViewById(R.id.community_initials)
        val name: TextView = view.requireViewById(R.id.community_name)
        val members: TextView = view.requireViewById(R.id.community_members)
        val decline: Button = view.requireViewById(R.id.community_decline)
        val action: Button = view.requireViewById(R.id.community_action)
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_community, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null item is a placeholder for a page not loaded yet, so the row is left as it was
        // bound before.
        val item = getItem(position) ?: return
        // Runs on every bind, including rebinds of the same community after scrolling or a diff,
        // so implementations may see the same item many times.
        actions.loadCommunity(item)
        imageLoader.showImageOrColor(item.imageUrls?.avatar, item.displayNameInitials, item.color, holder.image, holder.initials)
        holder.name.text = item.displayName
        holder.members.text = item.memberCount.toString()
        holder.itemView.setOnClickListener { actions.openCommunity(item) }
        // Only an invitation shows the decline button; for every other status it is GONE and takes
        // no space.
        val invited = item.membershipStatus == MembershipStatus.INVITED
        holder.decline.visibility = if (invited) View.VISIBLE else View.GONE
        holder.decline.setOnClickListener { actions.onCommunityDeclined(item) }
        // The label and the click below both come from membershipStatus. For example, NONE on a
        // public community shows join and a private one shows request. Both cases fall through to
        // onCommunityPrimaryAction.
        holder.action.text = translationsRepository.getString(
            when (item.membershipStatus) {
                MembershipStatus.INVITED -> R.string.community_action_accept
                MembershipStatus.APPROVED, MembershipStatus.ADMIN -> R.string.community_action_leave
                MembershipStatus.REQUESTED -> R.string.community_action_requested
                MembershipStatus.NONE -> if (item.communityIsPublic) R.string.community_action_join else R.string.community_action_request
            }
        )
        // The listener captures the item as it was bound; a status change takes effect only once
        // the row is rebound with the new item.
        holder.action.setOnClickListener {
            when (item.membershipStatus) {
                MembershipStatus.INVITED -> actions.onCommunityAccepted(item)
                MembershipStatus.APPROVED, MembershipStatus.ADMIN -> actions.onCommunityLeft(item)
                else -> actions.onCommunityPrimaryAction(item)
            }
        }
    }

    /**
     * Row identity is the id; content equality is data-class equals, so any changed field triggers
     * a rebind.
     */
    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Community>() {
            override fun areItemsTheSame(oldItem: Community, newItem: Community) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Community, newItem: Community) = oldItem == newItem
        }
    }
}
