/*
 * Binds a page row anew on each bind call, so a recycled holder shows and acts on its latest page
 * only.
 */
package app.page

import android.view.View
import app.content.TranslationsRepository
import app.images.ContactImageLoader
import app.list.ListItem
import app.list.ListItemHolder
import com.quaranix.messenger.android.R
import com.quaranix.messenger.android.databinding.PageItemBinding

/** The row of a page list: avatar, name, subscriber count and the follow button. */
class FilteredResultsAdapter(
    val binding: PageItemBinding,
    private val imageLoader: ContactImageLoader,
    val onActionClickPage: PageActionHandler,
    private val translationsRepository: TranslationsRepository,
) : ListItemHolder(binding.root) {

    override fun bind(item: ListItem?) {
        super.bind(item)
        // A null item, or an item without a page, returns before any view is touched.
        val page = (item as PageItem?)?.page ?: return
        binding.pageName.text = page.displayName ?: page.name
        // A missing subscriber count shows as 0.
        binding.pageSubscribers.text = (page.userSubscriptionsCount ?: 0L).toString()
        imageLoader.showImageOrInitials(page.imageUrls?.avatar, page.color, page.displayNameInitials, binding.pageImage, binding.pageInitials)
        // Mandatory pages can't be unfollowed, so they get no follow button.
        binding.followButton.visibility = if (page.autoSubscribe) View.GONE else View.VISIBLE
        // The label names the action a tap will take: unfollow when already subscribed, follow
        // otherwise.
        binding.followButton.text = translationsRepository.getString(
            if (page.subscribed) R.string.subscribe_to_page_unfollow else R.string.subscribe_to_page_follow
        )
        // A new listener on each bind captures the current page, so taps never reach a page the
        // row showed before.
        binding.followButton.setOnClickListener(PageItemClickListener(this, page, 0))
    }
}
