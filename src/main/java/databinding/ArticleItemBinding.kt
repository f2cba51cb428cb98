/*
 * Nests one binding inside another: bind finds the included content view and hands it to
 * ArticleItemContentBinding.bind, so the row's inner fields are reached through content.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaranix.messenger.android.R

/** Binding of res/layout/article_item.xml: a widget's article row around its included content. */
class ArticleItemBinding(val root: View, val content: ArticleItemContentBinding) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ArticleItemBinding(
            view,
            ArticleItemContentBinding.bind(view.requireViewById(R.id.content)),
        )

        /**
         * attachToParent goes straight to the inflater. With true, the inflater returns the
         * parent, and bind then searches the parent's subtree.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.article_item, parent, attachToParent))
    }
}
