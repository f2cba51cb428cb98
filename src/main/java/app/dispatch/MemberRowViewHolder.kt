/*
 * Fills a news row from a NewsListItem: author line, title, teaser, publish date, teaser image,
 * and the sender's avatar or initial. The only constructor fixes variant to 1, and bind's when has
 * just an else branch, so each bind takes this news path. When the item or its news is null, a
 * placeholder NewsItem supplies the values instead.
 */
package app.dispatch

import android.text.SpannableString
import android.text.format.DateUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.camera.ViewUtils
import app.data.NewsItem
import app.images.ContactImageLoader
import app.list.ListItem
import app.list.ListItemHolder as ListItemViewHolder
import app.news.NewsListItem
import app.text.SpanUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import databinding.NewsItemBinding

// Variant 1 shows a news row; the member row is ChannelDetailsAdapter.MemberViewHolder.
class MemberRowViewHolder : ListItemViewHolder {
    /**
     * Set on every bind to the item just shown, null when bind received null.
     */
    var item: ListItem? = null
    val variant: Int
    val binding: NewsItemBinding
    val imageLoader: ContactImageLoader

    // Role renderer for member rows, lifecycle owner for news rows.
    val dependency: Any

    constructor(
        binding: NewsItemBinding,
        imageLoader: ContactImageLoader,
        userId: String,
        lifecycleOwner: LifecycleOwner
    ) : super(binding.root) {
        variant = 1
        this.binding = binding
        this.imageLoader = imageLoader
        dependency = lifecycleOwner
    }

    override fun bind(listItem: ListItem?) {
        when (variant) {
            else -> {
                // The nullable cast lets null through but throws ClassCastException for any other
                // ListItem type.
                val newsListItem = listItem as NewsListItem?
                val row = binding as NewsItemBinding
                item = newsListItem
                val lifecycleOwner = dependency as LifecycleOwner
                val news = newsListItem?.news
                val shown = news ?: NewsItem("")
                val header = row.header
                val authorText = header.authorText
                val newsImage = header.newsImage
                val sender = shown.author
                val authorName = shown.senderName
                // The author object's display name is preferred; senderName is used only when
                // there is no author.
                authorText.text = sender?.displayName ?: authorName

                val originalAuthor = shown.originalAuthor
                // For a shared item the author line is replaced by a formatted string. It names
                // the sender when the news is not published as author, and the original author
                // otherwise. That name gets a clickable span whose click is forwarded to the row
                // itself.
                if (originalAuthor != null) {
                    val original = itemView.context.getString(
                        2131952665,
                        if (news != null && !news.isPublishAsAuthor) news.senderName else originalAuthor.displayName
                    )
                    // The author line then names the original author, the name carrying a
                    // clickable span.
                    authorText.text = SpanUtils.addClickableSpan(
                        SpannableString(original),
                        (if (news != null && !news.isPublishAsAuthor) news.senderName else originalAuthor.displayName).toString(),
                        View.OnClickListener { itemView.performClick() }
                    )
                }

                header.titleText.text = shown.title
                header.bodyText.text = shown.teaserText

                val dateText = header.dateText
                val timestamp = shown.publishDate
                // A missing date sets empty text, so a recycled row does not keep the previous
                // item's date.
                val date = if (timestamp != null) DateUtils.formatDateTime(itemView.context, timestamp, DateUtils.FORMAT_SHOW_DATE) else null
                dateText.text = date ?: ""

                val imageUrl = shown.teaserImageUrl
                // Visibility is set in both branches for the same reason: a recycled row must not
                // keep the old image state.
                if (imageUrl != null) {
                    imageLoader.loadImageUrl(imageUrl).into(newsImage)
                    newsImage.visibility = View.VISIBLE
                } else {
                    newsImage.visibility = View.GONE
                }

                val pageAvatarImage = header.pageAvatarImage
                val pageAvatarReplacementInitial = header.pageAvatarReplacementInitial
                val avatarUrl = shown.senderAvatarImageUrl
                // First character of senderName, so "Ada" gives "A"; null when senderName is null.
                val initial = authorName?.take(1)
                // A null or blank avatar URL shows the initial instead; INVISIBLE rather than GONE
                // keeps the avatar's space in the layout.
                if (avatarUrl != null && !avatarUrl.isBlank()) {
                    pageAvatarReplacementInitial.visibility = View.INVISIBLE
                    pageAvatarImage.visibility = View.VISIBLE
                    // The avatar is center-cropped, with corners rounded by 5 dp converted to
                    // pixels for this context.
                    imageLoader.loadAvatarUrl(avatarUrl)
                        .transform(CenterCrop(), RoundedCorners(ViewUtils.dpToPx(itemView.context, 5)))
                        .placeholder(2131231194)
                        .error(2131231130)
                        .into(pageAvatarImage)
                } else {
                    pageAvatarImage.visibility = View.INVISIBLE
                    pageAvatarReplacementInitial.visibility = View.VISIBLE
                    pageAvatarReplacementInitial.text = initial
                }
            }
        }
    }
}
