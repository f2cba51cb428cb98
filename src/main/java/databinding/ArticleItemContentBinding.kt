/*
 * Collects the nine views of one article entry: a container, the teaser image, a label and the
 * title, then the author's avatar with an initials view, the author's name and the date. bind
 * finds each of them by id under the given root.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quaranix.messenger.android.R

/** Binding of res/layout/article_item_content.xml: one blog article of a widget's list. */
class ArticleItemContentBinding(
    val root: View,
    val blogArticleContainerLayout: View,
    val articleImage: ImageView,
    val articleLabel: TextView,
    val articleTitle: TextView,
    val authorAvatar: ImageView,
    val authorInitials: TextView,
    val articleAuthor: TextView,
    val articleDate: TextView,
) {
    /**
     * The arguments follow the constructor's order; swapping two views of the same type would
     * still compile.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = ArticleItemContentBinding(
            view,
            view.requireViewById(R.id.blog_article_container_layout),
            view.requireViewById(R.id.article_image),
            view.requireViewById(R.id.article_label),
            view.requireViewById(R.id.article_title),
            view.requireViewById(R.id.author_avatar),
            view.requireViewById(R.id.author_initials),
            view.requireViewById(R.id.article_author),
            view.requireViewById(R.id.article_date),
        )
    }
}
