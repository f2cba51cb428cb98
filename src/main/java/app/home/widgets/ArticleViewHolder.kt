/*
 * Fills one article row from an ArticleModel: title, date, author, optional teaser image, label
 * and avatar initials. Because holders are recycled, bind sets every view's text, visibility,
 * padding and click target on each call rather than relying on earlier state. Tapping the row
 * builds a NewsItem from the same model and hands it to the Navigator.
 */
package app.home.widgets

import android.view.View
import app.actions.Navigator
import app.camera.ViewUtils
import app.data.ArticleModel
import app.data.NewsItem
import app.images.ContactImageLoader
import app.widget.adapter.WidgetAppType
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import databinding.ArticleItemBinding
import java.util.Locale
import util.ViewAnimUtils

class ArticleViewHolder(
    val binding: ArticleItemBinding,
    val imageLoader: ContactImageLoader,
    val navigator: Navigator,
    val showImage: Boolean,
    val showLabel: Boolean,
    val widgetAppType: WidgetAppType
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ArticleModel, lifecycleOwner: LifecycleOwner) {
        val content = binding.content
        val authorName = item.senderName
        content.articleTitle.text = item.title
        // Unlimited lines are set again on each bind so a recycled view never keeps a limit set
        // elsewhere.
        content.articleTitle.maxLines = Int.MAX_VALUE
        // A missing publish date yields an empty string, so no earlier row's date is left in the
        // view.
        content.articleDate.text = item.publishDate?.let { ViewUtils.formatDate(it) } ?: ""
        content.articleAuthor.text = authorName

        val imageId = item.teaserImageWideFileId
        // The image is shown only when images are enabled and the id is present (the row stores no
        // content type). Otherwise it is GONE and takes no space.
        if (showImage && imageId != null) {
            content.articleImage.visibility = View.VISIBLE
            // The path joins the teaser sender id and the image file id; the loader resolves it
            // and loads the result into the image view.
            imageLoader.loadImageUrl(
                "/web/senders/${item.teaserImageWideSenderId}/documents/$imageId"
            ).into(content.articleImage)
        } else {
            content.articleImage.visibility = View.GONE
        }

        // Homepage widgets are laid out edge to edge, others get side spacing
        if (widgetAppType != WidgetAppType.APP_TYPE_HOMEPAGE) {
            ViewAnimUtils.setHorizontalPadding(content.blogArticleContainerLayout, 16, 16)
        } else {
            ViewAnimUtils.setHorizontalPadding(content.blogArticleContainerLayout, 0, 0)
        }

        // The avatar is always given initials: the first character of the author name in upper
        // case, using Locale.ROOT so the result does not change with device locale; an empty name
        // gives an empty string.
        imageLoader.showImageOrInitials(
            null,
            null,
            authorName.take(1).uppercase(Locale.ROOT),
            content.authorAvatar,
            content.authorInitials
        )

        content.articleLabel.maxLines = Int.MAX_VALUE
        content.articleLabel.visibility = if (showLabel) View.VISIBLE else View.GONE
        content.articleLabel.text = item.appDisplayName
        // The listener captures this bind's item, so after recycling a tap opens the article now
        // shown, passing false as the Navigator flag.
        content.root.setOnClickListener {
            navigator.openNewsItem(NewsItem(id = item.articleId, title = item.title, teaserText = item.teaserText, senderName = item.senderName, publishDate = item.publishDate), false)
        }
    }
}
