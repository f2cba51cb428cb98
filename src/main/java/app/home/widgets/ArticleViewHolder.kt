package app.home.widgets

import android.view.View
import app.actions.Navigator
import app.camera.ViewUtils
import app.data.ArticleModel
import app.images.ContactImageLoader
import app.widget.adapter.WidgetAppType
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import databinding.ArticleItemBinding
import java.util.Locale
import views.ViewAnimUtils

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
        val authorName = item.authorName
        content.articleTitle.text = item.title
        // Reset on every bind so a recycled row keeps no line limit set earlier.
        content.articleTitle.maxLines = Int.MAX_VALUE
        // A missing date writes empty text, so a recycled row never shows the previous article's
        // date.
        content.articleDate.text = item.publishDate?.let { ViewUtils.formatDate(it) } ?: ""
        content.articleAuthor.text = authorName

        val imageId = item.imageId
        val imageContentType = item.imageContentType
        // The image is shown only when images are enabled and both id and content type are
        // present. Otherwise it is GONE and takes no space.
        if (showImage && imageId != null && imageContentType != null) {
            content.articleImage.visibility = View.VISIBLE
            imageLoader.loadImage(
                item.imageOwnerId,
                imageContentType,
                imageId,
                lifecycleOwner,
                imageLoader.cacheKey(item.imageOwnerId)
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

        // Initials come from the author's first character, upper-cased with Locale.ROOT so the
        // device locale cannot change the letter. An empty name gives empty initials.
        imageLoader.loadAvatar(
            null,
            authorName.take(1).uppercase(Locale.ROOT),
            null,
            content.authorAvatar,
            content.authorInitials
        )

        content.articleLabel.maxLines = Int.MAX_VALUE
        content.articleLabel.visibility = if (showLabel) View.VISIBLE else View.GONE
        content.articleLabel.text = item.label
        // The listener is replaced on each bind, so a tap opens the item now bound, not the one
        // bound before recycling.
        content.root.setOnClickListener { navigator.openArticle(item) }
    }
}
