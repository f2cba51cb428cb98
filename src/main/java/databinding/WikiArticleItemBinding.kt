/*
 * Keeps the count's LiveData and one observer that writes each new string into the count view.
 * Replacing the LiveData detaches the observer from the old source. executePendingBindings copies
 * the current value into the view and subscribes.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.quaranix.messenger.android.R

/**
 * Binding of res/layout/wiki_article_item.xml: a wiki article's title and the count of articles
 * under it. Once [executePendingBindings] runs, the count line shows [articleCountText] and follows
 * it while [lifecycleOwner] is active.
 */
class WikiArticleItemBinding(val root: View, val wikiPreviewTitle: TextView, val txtWikiArticles: TextView) {
    var lifecycleOwner: LifecycleOwner? = null

    private val countObserver = Observer<String> { txtWikiArticles.text = it }

    var articleCountText: LiveData<String>? = null
        set(value) {
            // This stops the old source from writing into a reused row.
            field?.removeObserver(countObserver)
            field = value
        }

    fun executePendingBindings() {
        val count = articleCountText ?: return
        // The value is copied at once, so the view is filled before any observer fires; a null
        // value empties it.
        txtWikiArticles.text = count.value
        // With no lifecycle owner, the text is set once and does not follow later changes.
        lifecycleOwner?.let { count.observe(it, countObserver) }
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = WikiArticleItemBinding(
            view,
            view.requireViewById(R.id.wiki_preview_title),
            view.requireViewById(R.id.txt_wiki_articles)
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.wiki_article_item, parent, attachToParent))
    }
}
