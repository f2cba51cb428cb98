/*
 * Shows a like at once with the name the like carries, then hands the holder to loadLikeCoroutine
 * on an IO coroutine in the likes view model's scope. setContactFromDb overwrites only the name
 * view.
 */
package app.page

import app.actions.FeatureAccess
import app.continuation.SessionStore
import app.data.BlogInfo
import app.data.Contact
import app.databinding.LikeItemBinding
import app.images.ContactImageLoader
import app.likes.LikeUIItem
import app.likes.LikesAdapter
import app.list.ListItem
import app.list.ListItemHolder
import app.reactions2.BookmarkListener
import app.likes.loadLikeCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A row of the likes list: the sender's name; a tap opens the sender's profile. */
class LikeViewHolder(
    val binding: LikeItemBinding,
    val imageLoader: ContactImageLoader,
    val parentAdapter: LikesAdapter,
    val onClickSender: BookmarkListener,
    val sharedPrefsStorage: SessionStore,
    val featureManager: FeatureAccess,
) : ListItemHolder(binding.root) {

    override fun bind(item: ListItem?) {
        super.bind(item)
        // A null item or one of another type leaves the row as it was.
        val like = (item as? LikeUIItem)?.like ?: return
        binding.name.text = like.senderDisplayName
        // The liker's stored contact, read off the main thread, names them once it is found.
        parentAdapter.reactionsViewModel.launch(Dispatchers.IO) { loadLikeCoroutine(this@LikeViewHolder, item as LikeUIItem) }
        // The tap builds a fresh BlogInfo from the like's sender fields, so the profile opens from
        // the like's own data, not from the stored contact.
        binding.root.setOnClickListener {
            onClickSender.onSenderSelected(BlogInfo(like.senderId, like.senderSlug, like.created, like.modified, like.senderDisplayName,
                like.senderInitials, like.senderColor, like.isPublic, like.imageUrls, like.senderType, like.externalWorkspaceMember))
        }
    }

    /** Shows the liker as the stored contact [contactOrNull] names them. */
    fun setContactFromDb(contactOrNull: Contact) {
        // Only the name changes; the click still uses the like's fields.
        binding.name.text = contactOrNull.displayName
    }
}
