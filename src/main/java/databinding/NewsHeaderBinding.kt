/*
 * Holds the article screen's views and groups the repeated parts into nested holders: two Avatar
 * instances, one for the author and one for the page or community, and a Footer of three buttons.
 * bind finds the top-level views by id, then builds each Avatar from its own container. The
 * avatarImage and avatarInitials ids are therefore searched only inside that container, so the
 * same ids can appear in both avatars without clashing. The footer's buttons, in contrast, are
 * searched across the whole root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.quaranix.messenger.android.R

/** Binding of res/layout/news_header.xml: the blog article's screen (app.feed2.BaseMessageLoader). */
class NewsHeaderBinding(
    val root: View,
    val toolbar: Toolbar,
    val articleScroll: ScrollView,
    val articleContent: View,
    val articleUnavailable: View,
    val articleDate: TextView,
    val articleTitle: TextView,
    val articleTeaserImage: ImageView,
    val articleTeaser: TextView,
    val articleTeaserDivider: View,
    val articleAuthor: View,
    val articleAuthorAvatar: Avatar,
    val articleAuthorName: TextView,
    val pageCommunityGroup: View,
    val pageCommunityAvatar: Avatar,
    val pageCommunityName: TextView,
    val translateButton: Button,
    val articleFooter: Footer,
) {
    /** res/layout/news_header_avatar.xml: an image, or the initials without one. */
    class Avatar(val avatarImage: ImageView, val avatarInitials: TextView) {
        /**
         * Throws if the container lacks either id.
         */
        constructor(view: View) : this(view.requireViewById(R.id.avatarImage), view.requireViewById(R.id.avatarInitials))
    }

    /** The article's actions and its listen button. */
    class Footer(val primaryAction: Button, val secondaryAction: Button, val podcastButton: Button)

    companion object {
        /**
         * The argument order must match the constructor: toolbar, scroll view, content and
         * unavailable views, date, title, teaser parts, author parts, page parts, translate button
         * and footer.
         */
        @JvmStatic
        fun bind(view: View) = NewsHeaderBinding(
            view, view.requireViewById(R.id.toolbar), view.requireViewById(R.id.articleScroll),
            view.requireViewById(R.id.articleContent), view.requireViewById(R.id.articleUnavailable),
            view.requireViewById(R.id.articleDate), view.requireViewById(R.id.articleTitle),
            view.requireViewById(R.id.articleTeaserImage), view.requireViewById(R.id.articleTeaser),
            view.requireViewById(R.id.articleTeaserDivider), view.requireViewById(R.id.articleAuthor),
            Avatar(view.requireViewById<View>(R.id.articleAuthorAvatar)), view.requireViewById(R.id.articleAuthorName),
            view.requireViewById(R.id.pageCommunityGroup), Avatar(view.requireViewById<View>(R.id.pageCommunityAvatar)),
            view.requireViewById(R.id.pageCommunityName), view.requireViewById(R.id.translateButton),
            Footer(view.requireViewById(R.id.primaryAction), view.requireViewById(R.id.secondaryAction), view.requireViewById(R.id.podcastButton)),
        )

        /**
         * With attachToParent true, root becomes the parent that the inflater returns.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.news_header, parent, attachToParent))
    }
}
