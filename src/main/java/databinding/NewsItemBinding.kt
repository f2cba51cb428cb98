/*
 * Splits a news row into two parts. The sender part keeps only its layout. The header part holds
 * the author, date, image, title and teaser, plus the page avatar's image and its replacement
 * initial. All header views are found from the row's root, so their ids must be unique across the
 * whole row.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaranix.messenger.android.R

/** Binding of res/layout/news_item.xml: a news row with its sender line and its article header. */
class NewsItemBinding(
    val root: View,
    val newsItemLayout: View,
    val newsSender: Sender,
    val header: Header,
) {
    /** The sender line: the page's avatar (or its initial) and the author. */
    class Sender(val newsSenderLayout: ConstraintLayout)

    /** The article's author, date, image, title and teaser. */
    class Header(
        val authorText: TextView,
        val dateText: TextView,
        val newsImage: ImageView,
        val titleText: TextView,
        val bodyText: TextView,
        val pageAvatarImage: ImageView,
        val pageAvatarReplacementInitial: TextView,
    )

    companion object {
        /**
         * The Header arguments follow its constructor: author, date, image, title, body, avatar
         * image, then the replacement initial.
         */
        @JvmStatic
        fun bind(view: View) = NewsItemBinding(
            view, view.requireViewById(R.id.news_item_layout),
            Sender(view.requireViewById(R.id.news_sender_layout)),
            Header(
                view.requireViewById(R.id.author_text), view.requireViewById(R.id.date_text),
                view.requireViewById(R.id.news_image), view.requireViewById(R.id.title_text),
                view.requireViewById(R.id.body_text), view.requireViewById(R.id.page_avatar_image),
                view.requireViewById(R.id.page_avatar_replacement_initial),
            ),
        )

        /**
         * With attachToParent true, the returned parent becomes root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.news_item, parent, attachToParent))
    }
}
